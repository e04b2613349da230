/*
 * Copies launch records into the app_usage table as counts per day and package. Each run first
 * reschedules itself fifteen minutes ahead, then reads launches since the stored timestamp, folds
 * them into the database in one transaction, and only then advances the timestamp.
 */
package jp.co.alvador.trimtab.app.android.service;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;
import java.util.List;

import jp.co.alvador.trimtab.y.android.db.DatabaseManager;
import jp.co.alvador.trimtab.y.android.model.AppUsage;
import jp.co.alvador.trimtab.y.android.preference.TimePreferences;
import jp.co.alvador.trimtab.y.android.usage.UsageRecord;
import jp.co.alvador.trimtab.y.android.usage.UsageRecordQuery;
import jp.co.alvador.trimtab.y.android.usage.UsageType;
import jp.co.alvador.trimtab.android.util.DateFormats;

public class UsageRecordService extends RepeatingIntentService {

    private static final String SERVICE_NAME = UsageRecordService.class.getSimpleName();
    /**
     * Shared by createPendingIntent and the rescheduling in onHandleIntent so both refer to the
     * same pending intent; changing one alone would create a second alarm.
     */
    private static final int REQUEST_CODE = 200;
    /**
     * Fifteen minutes in milliseconds: 15 × 60 × 1000 = 900000.
     */
    private static final long DURATION = 15 * 60 * 1000;

    public UsageRecordService() {
        super(SERVICE_NAME);
    }

    public static PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent(context, UsageRecordService.class);
        return PendingIntent.getService(context,
                UsageRecordService.REQUEST_CODE,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();

        // Rescheduling comes before any work, so an exception later in this run still leaves the
        // next run set.
        scheduleAlarm(DURATION,
                new Intent(context, UsageRecordService.class),
                UsageRecordService.REQUEST_CODE);

        TimePreferences preferences = TimePreferences.create(context);
        long lastRecordedAt = preferences.getUsageRecordedAt();

        // A stored 0 means no batch has been saved yet; from then stays null and is passed to the
        // query as it is.
        Date from = null;
        if (lastRecordedAt != 0)
            from = new Date(lastRecordedAt);

        // The read ends now, so launches recorded while this batch is saved are read next time.
        Date now = new Date();
        List<UsageRecord> usageRecords = UsageRecordQuery.query(context,
                UsageType.LAUNCH,
                from,
                now);

        // The timestamp is written only after saveLaunches returns, so an empty result or a failed
        // save makes the next run read from the same start again.
        if (!usageRecords.isEmpty()) {
            saveLaunches(usageRecords);
            preferences.setUsageRecordedAt(now.getTime());
        }
    }

    /**
     * Each record adds one launch to the row keyed by its day and package: an existing row gets
     * count + 1 and last_used_time set to this record, otherwise a row with count 1 is inserted.
     * Example: two launches of one package on one day leave a single row with count 2 and the
     * second record's time.
     */
    private void saveLaunches(List<UsageRecord> usageRecords) {

        SQLiteDatabase database = DatabaseManager.getHelper(getApplication()).getWritableDatabase();

        try {
            // endTransaction in the finally block rolls back unless setTransactionSuccessful was
            // reached, so a failure partway leaves no partial batch.
            database.beginTransaction();

            for (UsageRecord record : usageRecords) {
                // Launches at different times of the same day collapse to one date key.
                String date = DateFormats.formatDay(DateFormats.startOfDay(record.usedAt));
                Cursor c = null;
                try {
                    c = database.query("app_usage",
                            null,
                            "date = ? AND package_name = ?",
                            new String[]{date, record.packageName, },
                            null, null, null);
                    // The cursor only tests whether a row already exists.
                    if (c.getCount() > 0) {
                        String sql = "UPDATE app_usage " +
                                "SET count = count + 1, last_used_time =? " +
                                "WHERE date=? AND package_name=?;";
                        database.execSQL(sql, new Object[]{
                                record.usedAt.getTime(), date, record.packageName});
                    } else {
                        AppUsage appUsage = new AppUsage(date, record.packageName, record.usedAt.getTime(), 1);
                        ContentValues values = AppUsage.createContentValues(appUsage);
                        database.insert("app_usage", null, values);
                    }
                } finally {
                    // Closed for each record so the loop does not keep one open cursor per record.
                    if (c != null)
                        c.close();
                }
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
