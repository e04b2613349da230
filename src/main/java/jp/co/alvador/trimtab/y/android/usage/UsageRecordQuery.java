/*
 * Carries data both ways between the app and the stats library. query reads the library's raw
 * JSON-array records of one usage type over a time range and turns them into UsageRecords, keeping
 * only tracked packages. registerUser and record send the user's gender and birth year, and the
 * offer SDK's commit state, to the library. No state is held, so the calls can come in any order.
 */
package jp.co.alvador.trimtab.y.android.usage;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.alvador.trimtab.android.util.DateFormats;
import jp.co.alvador.trimtab.y.android.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pe.rendarex.stats.AppApeStats;

/**
 * Reads usage records from the stats library and hands it the user and offer results.
 */
public final class UsageRecordQuery {

    /**
     * Packages of this app family, which are not tracked.
     */
    private static final String FAMILY_PREFIX = "jp.co.alvador.";

    private UsageRecordQuery() {
    }

    /**
     * The library's records of type from from (inclusive) to to (exclusive), tracked packages
     * only; a null bound is open. A launch record is [time, package].
     */
    public static List<UsageRecord> query(Context context, UsageType type, Date from, Date to) {
        List<UsageRecord> records = new ArrayList<>();
        // type.statsType picks the library's record kind; from and to pass through unchanged, null
        // bounds included.
        List<JSONArray> rawData = AppApeStats.readRawData(context, type.statsType, from, to);
        for (JSONArray raw : rawData) {
            // A record whose fields can't be read is skipped on its own, so one malformed entry
            // doesn't lose the others.
            try {
                // Index 1 holds the package and index 0 the time, so a record ["<time>",
                // "com.example.a"] is kept while one naming jp.co.alvador.x is dropped.
                String packageName = raw.getString(1);
                if (isTrackedPackage(packageName)) {
                    records.add(new UsageRecord(packageName, DateFormats.parse(raw.getString(0))));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return records;
    }

    /**
     * A package is tracked when it is named and is not one of this app family's.
     */
    public static boolean isTrackedPackage(String packageName) {
        // Null and empty names are rejected before startsWith runs; the prefix test is
        // case-sensitive, so jp.co.alvador.cleaner is untracked while com.example.app is tracked.
        return packageName != null && !packageName.isEmpty()
                && !packageName.startsWith(FAMILY_PREFIX);
    }

    /**
     * Hands the user's gender and birth year to the stats library.
     */
    public static void registerUser(Application application, User user) {
        AppApeStats.setUserAttributes(application, user.gender, user.birthYear);
    }

    /**
     * Registers the offer SDK's user id with whether the offer was committed.
     */
    public static void record(Context context, String noahId, boolean committed) {
        // The connection's extra data is a JSON object with the single key is_committed, such as
        // {"is_committed":true}.
        JSONObject obj = new JSONObject();
        try {
            obj.put("is_committed", committed);

            // The library stores the connection under the service key "noah" with noahId as its
            // id; HomeScreenTest reads it back from the library's connections preferences.
            AppApeStats.registerServiceConnection(context, "noah", noahId, obj);
        } catch (JSONException e) {

        }
    }
}
