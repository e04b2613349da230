package jp.co.alvador.trimtab.app.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.alvador.trimtab.y.android.db.DatabaseManager;
import jp.co.alvador.trimtab.y.android.model.CPUUsage;
import jp.co.alvador.trimtab.y.android.preference.TimePreferences;
import jp.co.alvador.trimtab.android.util.AppQuery;
import jp.co.alvador.trimtab.android.util.DateFormats;

import org.json.JSONArray;
import org.json.JSONException;

import pe.rendarex.stats.AppApeStats;

/**
 * Every 15 minutes reads new CPU samples from the stats library and adds them into the cpu_usage
 * table.
 */
public class CpuRecordService extends RepeatingIntentService {

    private static final String TAG = CpuRecordService.class.getSimpleName();

    /**
     * Request code 100 is also used in onHandleIntent.
     */
    public static PendingIntent createPendingIntent(Context context) {
        return PendingIntent.getService(
                context, 100,
                new Intent(context, CpuRecordService.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public CpuRecordService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final Context ctx = getApplicationContext();
        // The alarm is set before the work, so a crash below does not stop the cycle.
        scheduleAlarm(AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                new Intent(ctx, CpuRecordService.class),
                100);

        TimePreferences pref = TimePreferences.create(ctx);
        long recordedAtLong = pref.getCpuRecordedAt();
        Date recordedAt = null;
        // A stored 0 means nothing was recorded yet, and null is passed as the start.
        if (recordedAtLong != 0) {
            recordedAt = new Date(recordedAtLong);
        }

        // The read ends now, so samples recorded while this batch is saved are read next time.
        Date now = new Date();
        List<JSONArray> records = AppApeStats.readRawData(ctx, AppApeStats.Type.CPU_USAGES,
                recordedAt, now);

        // The checkpoint moves only when data came back, so an empty or null read retries from the
        // same point next time.
        if (records != null && !records.isEmpty()) {
            List<CPUUsage> usages = parseUsages(records);
            usages = filterInstalledApps(usages);
            saveUsages(usages);

            // The checkpoint is the end of the read, not the newest sample's timestamp.
            pref.setCpuRecordedAt(now.getTime());
        }
    }

    /**
     * Each element is [timestamp, ..., [[package, ticks], ...]]; index 1 is not read.
     */
    private List<CPUUsage> parseUsages(final List<JSONArray> records) {
        String packageName;
        long ticks;
        Date timestamp;
        List<CPUUsage> usages = new ArrayList<>();

        for (JSONArray record : records) {
            try {
                timestamp = DateFormats.parse(record.getString(0));
                JSONArray packageTicks = record.getJSONArray(2);
                int size = packageTicks.length();
                JSONArray entry;
                for (int i = 0; i < size; i++) {
                    entry = packageTicks.getJSONArray(i);
                    packageName = entry.getString(0);
                    ticks = entry.getInt(1);

                    usages.add(new CPUUsage(timestamp, packageName, ticks));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return usages;
    }

    /**
     * Drops packages that are no longer installed and those AppQuery does not treat as user apps.
     */
    private List<CPUUsage> filterInstalledApps(List<CPUUsage> usages) {
        PackageManager pm = getApplicationContext().getPackageManager();

        List<CPUUsage> filtered = new ArrayList<>();
        for (CPUUsage usage : usages) {
            try {
                ApplicationInfo info = pm.getApplicationInfo(usage.packageName, 0);
                if (AppQuery.isUserApp(info)) {
                    filtered.add(usage);
                }
            } catch (PackageManager.NameNotFoundException e) {

            }
        }

        return filtered;
    }

    /**
     * Merges samples into one row per formatted date and package, summing ticks and counting how
     * many samples were merged.
     */
    private void saveUsages(List<CPUUsage> usages) {
        SQLiteDatabase db = DatabaseManager.getHelper(getApplication()).getWritableDatabase();

        // Reads and writes share one transaction, so a failure leaves no partial sums.
        try {
            db.beginTransaction();

            for (CPUUsage usage : usages) {
                String date = DateFormats.format(DateFormats.startOfDay(usage.timestamp));
                long ticks;
                int insertCount;

                // The lookup also sees rows written earlier in this loop, so two samples for the
                // same key in one batch accumulate.
                Cursor c = db.query("cpu_usage",
                        null,
                        "date = ? AND package_name = ?",
                        new String[]{date, usage.packageName},
                        null, null, null);

                if (c.getCount() > 0) {
                    c.moveToFirst();
                    ticks = c.getLong(c.getColumnIndex("ticks")) + usage.ticks;
                    insertCount = c.getInt(c.getColumnIndex("insert_count")) + 1;
                } else {
                    ticks = usage.ticks;
                    insertCount = 1;
                }

                c.close();

                db.execSQL("INSERT OR REPLACE INTO cpu_usage" +
                                " ( date,package_name,ticks,insert_count) VALUES (?, ?, ?, ?);",
                        new Object[]{date, usage.packageName, ticks, insertCount});
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
