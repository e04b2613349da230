// Stand-in for the stats library's pe.rendarex.stats.AppApeStats (the library cannot be had):
// the records it holds on the device, the service connections and the user attributes it is
// given, and its UserSex codes.
//
// Its store on the device: files/pe.rendarex.stats/<type name in lower case>.jsonl under the
// app's files directory, one JSON array a line, element 0 the record's local time as
// "yyyy-MM-dd HH:mm:ss". CPU_USAGES lines are [time, uptime, [[package, ticks], ...]];
// APP_LAUNCHES lines are [time, package]. A run fills these files as its input.
// Service connections are kept in the shared preferences "pe.rendarex.stats.connections", one
// key a service, its value {"id": id, "data": data}; user attributes in
// "pe.rendarex.stats.user" ("sex" code, "birth_year").
package pe.rendarex.stats;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppApeStats {

    /** Kinds of records the library holds. */
    public enum Type {
        CPU_USAGES,
        APP_LAUNCHES
    }

    /** User sex with the library's codes. */
    public enum UserSex {
        UNKNOWN(0),
        MALE(1),
        FEMALE(2);

        private final int code;

        UserSex(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /** UNKNOWN for a code no constant has. */
        public static UserSex valueOf(int code) {
            for (UserSex sex : values()) {
                if (sex.code == code) {
                    return sex;
                }
            }
            return UNKNOWN;
        }
    }

    private AppApeStats() {
    }

    /** The file holding the records of type. */
    private static File getStoreFile(Context context, Type type) {
        File dir = new File(context.getFilesDir(), "pe.rendarex.stats");
        return new File(dir, type.name().toLowerCase(Locale.US) + ".jsonl");
    }

    /**
     * The records of type held on the device whose time is at or after from and before to; a null
     * bound is open. An empty list when none are held.
     */
    public static List<JSONArray> readRawData(Context context, Type type, Date from, Date to) {
        List<JSONArray> result = new ArrayList<>();
        File file = getStoreFile(context, type);
        if (!file.exists()) {
            return result;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                JSONArray record = new JSONArray(line);
                Date at = format.parse(record.getString(0));
                if ((from == null || !at.before(from)) && (to == null || at.before(to))) {
                    result.add(record);
                }
            }
        } catch (IOException | JSONException | ParseException e) {
            throw new IllegalStateException("stats store unreadable: " + file, e);
        }
        return result;
    }

    /** Keeps id and data for service, replacing what it kept for service before. */
    public static void registerServiceConnection(Context context, String service, String id,
            JSONObject data) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("id", id);
            entry.put("data", data);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        context.getSharedPreferences("pe.rendarex.stats.connections", Context.MODE_PRIVATE)
                .edit().putString(service, entry.toString()).apply();
    }

    /** Keeps the user's sex and birth year. */
    public static void setUserAttributes(Context context, UserSex sex, int birthYear) {
        context.getSharedPreferences("pe.rendarex.stats.user", Context.MODE_PRIVATE)
                .edit().putInt("sex", sex.getCode()).putInt("birth_year", birthYear).apply();
    }
}
