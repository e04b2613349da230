/*
 * On Lollipop and above, counts app launches from UsageStatsManager into the app_usage table per
 * day and package. Each run reschedules itself five minutes ahead, stops if usage access is not
 * granted, then queries events from the stored timestamp up to now. recordEvents keeps
 * resumed-activity events for tracked user packages, drops quick repeats of one package, and
 * writes counts in one transaction. The database field is set in onHandleIntent and read by
 * recordEvents, so recordEvents must run after that assignment.
 */
package jp.co.alvador.trimtab.app.android.service;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.co.alvador.trimtab.y.android.db.DatabaseManager;
import jp.co.alvador.trimtab.y.android.model.AppUsage;
import jp.co.alvador.trimtab.y.android.preference.TimePreferences;
import jp.co.alvador.trimtab.y.android.usage.UsageAccessChecker;
import jp.co.alvador.trimtab.y.android.usage.UsageRecordQuery;
import jp.co.alvador.trimtab.android.util.AppQuery;
import jp.co.alvador.trimtab.android.util.DateFormats;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class UsageStatsRecordService extends RepeatingIntentService {

    private static final String SERVICE_NAME = UsageStatsRecordService.class.getSimpleName();
    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
     */
    private static final long DURATION = 5 * 60 * 1000;
    /**
     * Shared by createPendingIntent and the rescheduling in onHandleIntent so both refer to the
     * same pending intent.
     */
    private static final int REQUEST_CODE = 500;

    public UsageStatsRecordService() {
        super(SERVICE_NAME);
    }

    private SQLiteDatabase database;

    public static PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent(context, UsageStatsRecordService.class);
        return PendingIntent.getService(context,
                UsageStatsRecordService.REQUEST_CODE,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();

        // Rescheduled before the access check, so runs keep coming every five minutes while access
        // is missing and start recording once it is granted.
        scheduleAlarm(DURATION,
                new Intent(context, UsageStatsRecordService.class),
                UsageStatsRecordService.REQUEST_CODE);

        if (!UsageAccessChecker.isGranted(context)) {
            return;
        }

        database = DatabaseManager.getHelper(getApplication()).getWritableDatabase();

        Calendar calendar = Calendar.getInstance();

        TimePreferences preferences = TimePreferences.create(context);
        long usageStatsRecordedAt = preferences.getUsageStatsRecordedAt();
        // With no stored timestamp the first run looks back one day: the calendar starts at now
        // and DAY_OF_MONTH -1 moves it to the same time yesterday.
        if (usageStatsRecordedAt == 0) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            usageStatsRecordedAt = calendar.getTimeInMillis();
        }
        long endTime = System.currentTimeMillis();
        // The end time is stored before events are read and saved, so the next run starts at
        // endTime even if recording this window throws.
        preferences.setUsageStatsRecordedAt(endTime);


        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        UsageEvents usageEvents = usm.queryEvents(usageStatsRecordedAt, endTime);
        recordEvents(usageEvents);
    }

    private void recordEvents(UsageEvents usageEvents) {
        List<UsageEvents.Event> events = new ArrayList<>();
        UsageEvents.Event lastKeptEvent = null;
        while (usageEvents.hasNextEvent()) {
            // A new Event is needed each pass because kept events go into the list; reusing one
            // object would leave every entry holding the last event read.
            UsageEvents.Event event = new UsageEvents.Event();
            usageEvents.getNextEvent(event);
            if (UsageEvents.Event.ACTIVITY_RESUMED == event.getEventType()) {
                long launchedAt = event.getTimeStamp();

                String packageName = event.getPackageName();

                if (!UsageRecordQuery.isTrackedPackage(packageName)) {
                    continue;
                }

                try {
                    PackageManager packageManager = getPackageManager();
                    // Non-user apps are skipped; a package the manager cannot find raises
                    // NameNotFoundException, which is swallowed, so that event goes on to be
                    // recorded.
                    boolean isUserApp = AppQuery.isUserApp(packageManager.getApplicationInfo(packageName, 0));
                    if (!isUserApp) {
                        continue;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // do nothing
                }

                // The comparison is against the last kept event, not the last one seen. Example:
                // the same package resumed at 10000, 11200 and 11600 ms; 11200 is 1200 after
                // 10000, under 1500, so it is dropped; 11600 is 1600 after 10000, so it is kept.
                if (lastKeptEvent != null) {
                    // avoid suspected duplicates
                    if (lastKeptEvent.getPackageName().equals(packageName) && (launchedAt - lastKeptEvent.getTimeStamp() < 1500)) {
                        continue;
                    }
                }
                events.add(event);
                lastKeptEvent = event;
            }
        }


        try {
            // endTransaction in the finally block rolls back unless setTransactionSuccessful was
            // reached, so a failure leaves none of this batch written.
            database.beginTransaction();
            for (UsageEvents.Event event : events) {
                String packageName = event.getPackageName();
                Date launchedAt = new Date(event.getTimeStamp());
                // Events from different times of the same day map to one date key.
                String date = DateFormats.formatDay(DateFormats.startOfDay(launchedAt));

                Cursor c = null;
                try {
                    c = database.query("app_usage",
                            null,
                            "date = ? AND package_name = ?",
                            new String[]{date, packageName, },
                            null, null, null);
                    // An existing row gets count + 1 and last_used_time set to this event;
                    // otherwise a row with count 1 is inserted.
                    if (c.getCount() > 0) {
                        String sql = "UPDATE app_usage " +
                                "SET count = count + 1, last_used_time=? " +
                                "WHERE date=? AND package_name=?;";
                        database.execSQL(sql, new Object[]{launchedAt.getTime(), date, packageName});
                    } else {
                        AppUsage appUsage = new AppUsage(date, packageName, launchedAt.getTime(), 1);
                        ContentValues values = AppUsage.createContentValues(appUsage);
                        database.insert("app_usage", null, values);
                    }
                } finally {
                    // Closed for each event so the loop never holds more than one open cursor.
                    if (c != null) {
                        c.close();
                    }
                }

            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

}
