/*
 * Runs the app's recording and cleanup services under Robolectric on a fresh install and checks
 * what they leave in the SQLite tables and preferences. Inputs are CPU samples and launches read
 * from JSON-lines files under the files directory, resumed-activity events from the shadow
 * UsageStatsManager, old rows to remove, and the advertising id record. setUp pins the default
 * zone and sets day1 two days before the start of today. store, at and rows let each test write
 * input relative to day1 and read rows back as pipe-joined strings, and run delivers one intent
 * synchronously, so a service's effects can be asserted as soon as it returns.
 */
package jp.co.alvador.trimtab.app.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.IntentService;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import jp.co.alvador.trimtab.TestUtil;
import jp.co.alvador.trimtab.android.util.DateFormats;
import jp.co.alvador.trimtab.y.android.db.DatabaseManager;
import jp.co.alvador.trimtab.y.android.preference.TimePreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordServicesTest {

    /**
     * One day in milliseconds, 24 × 3,600,000; dates below step from day1 by adding it.
     */
    private static final long DAY = 86400000L;

    private final android.app.Application app = RuntimeEnvironment.getApplication();
    /**
     * Used by the tests to read or preset each service's recorded-at checkpoint.
     */
    private final TimePreferences time = TimePreferences.create(app);
    /**
     * Captured at construction, before setUp changes the default, so restoreZone can put it back
     * and later tests don't run in Tokyo time.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Date day1;
    private SQLiteDatabase db;

    /** A zone without summer time, so every day here has 24 hours. */
    @Before
    public void setUp() {
        // Done first so that day1 and every date string below are derived after the zone change.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        // Two days before the start of today, so data written for day1 and for the day after it
        // lies before now.
        day1 = new Date(DateFormats.startOfDay(new Date()).getTime() - 2 * DAY);
        TestUtil.freshInstall();
        // Tests read service output through this database and also insert fixture rows through it
        // directly.
        db = DatabaseManager.getHelper(app).getWritableDatabase();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Creates the service, then hands the intent aimed at it to handleIntent, which runs
     * onHandleIntent on the test thread; no worker thread is involved.
     */
    private void run(Class<? extends IntentService> service) {
        Robolectric.buildIntentService(service, new Intent(app, service)).create().handleIntent();
    }

    /** Puts lines into the stats library's store for type on the device. */
    private void store(String type, String... lines) throws Exception {
        // Each type is one file, type.jsonl, in this directory, holding one JSON array per line.
        File dir = new File(app.getFilesDir(), "pe.rendarex.stats");
        dir.mkdirs();
        // Files.write truncates an existing file, so a second store call for the same type
        // replaces the lines rather than appending.
        Files.write(new File(dir, type + ".jsonl").toPath(), Arrays.asList(lines));
    }

    /**
     * For example at(10 * 3600000L) is the formatted time ten hours after day1, the form the
     * stored lines carry.
     */
    private String at(long offset) {
        return DateFormats.format(new Date(day1.getTime() + offset));
    }

    /**
     * Joins each row's columns, read as strings, with '|': a row (date, com.example.game, 8, 2)
     * becomes date|com.example.game|8|2. A NULL in a later column appends the text null, while a
     * NULL first column makes the StringBuilder constructor throw.
     */
    private List<String> rows(String sql) {
        List<String> rows = new ArrayList<>();
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder(c.getString(0));
            for (int i = 1; i < c.getColumnCount(); i++) {
                row.append('|').append(c.getString(i));
            }
            rows.add(row.toString());
        }
        c.close();
        return rows;
    }

    @Test
    public void cpuSamplesMergePerDayAndPackageForInstalledUserApps() throws Exception {
        // With nothing stored yet, a run must leave the CPU checkpoint at 0.
        run(CpuRecordService.class);
        assertEquals(0L, time.getCpuRecordedAt());

        // One user app, and one flagged FLAG_SYSTEM; com.example.gone, named in the samples, is
        // never installed.
        TestUtil.install("com.example.game", "com.example.game", 0, 0L);
        TestUtil.install("com.example.system", "com.example.system", ApplicationInfo.FLAG_SYSTEM, 0L);
        // Each line holds a timestamp and [package, ticks] pairs. Expected: on day1 the game sums
        // 5 + 3 = 8 ticks over 2 samples, the system app and the uninstalled package are dropped,
        // and on the next day the game has 4 ticks from 1 sample.
        store("cpu_usages",
                "[\"" + at(10 * 3600000L) + "\", 1, [[\"com.example.game\", 5],"
                        + " [\"com.example.system\", 7], [\"com.example.gone\", 9]]]",
                "[\"" + at(11 * 3600000L) + "\", 1, [[\"com.example.game\", 3]]]",
                "[\"" + at(DAY + 3600000L) + "\", 1, [[\"com.example.game\", 4]]]");
        run(CpuRecordService.class);
        // The date column holds DateFormats.format of the day start, not the sample's own time.
        String day1Key = DateFormats.format(day1);
        String day2Key = DateFormats.format(new Date(day1.getTime() + DAY));
        assertEquals(Arrays.asList(day1Key + "|com.example.game|8|2", day2Key + "|com.example.game|4|1"),
                rows("SELECT date, package_name, ticks, insert_count FROM cpu_usage ORDER BY date"));
        assertTrue(time.getCpuRecordedAt() > 0);

        // Nothing newer than the checkpoint: no rows added, checkpoint kept.
        long checkpoint = System.currentTimeMillis() + 1000L;
        // One second ahead of now is later than every stored timestamp, all of which fall before
        // today, so the next run finds nothing new.
        time.setCpuRecordedAt(checkpoint);
        run(CpuRecordService.class);
        assertEquals(checkpoint, time.getCpuRecordedAt());
        assertEquals(2, rows("SELECT * FROM cpu_usage").size());
    }

    @Test
    public void usageStatsCountResumedEventsOnlyWithUsageAccess() {
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // Ten hours after day1.
        long t = day1.getTime() + 10 * 3600000L;
        // Resumes at t, t + 1200 and t + 2000 are expected as count 2 with last use t + 2000, so
        // not every resume adds to the count; the pause adds nothing.
        shadowOf(usm).addEvent("com.example.maps", t, UsageEvents.Event.ACTIVITY_RESUMED);
        shadowOf(usm).addEvent("com.example.maps", t + 1200L, UsageEvents.Event.ACTIVITY_RESUMED);
        shadowOf(usm).addEvent("com.example.maps", t + 2000L, UsageEvents.Event.ACTIVITY_RESUMED);
        shadowOf(usm).addEvent("com.example.maps", t + 3000L, UsageEvents.Event.ACTIVITY_PAUSED);
        // A resume one day later gets its own row for the next day.
        shadowOf(usm).addEvent("com.example.maps", t + DAY, UsageEvents.Event.ACTIVITY_RESUMED);
        // This package appears in no expected row, so it is left out of app_usage.
        shadowOf(usm).addEvent("jp.co.alvador.other", t + 5000L, UsageEvents.Event.ACTIVITY_RESUMED);
        // The checkpoint is at day1, before every event above.
        time.setUsageStatsRecordedAt(day1.getTime());

        // Without usage access the service must write nothing, even with events pending.
        TestUtil.setUsageAccess(AppOpsManager.MODE_IGNORED);
        run(UsageStatsRecordService.class);
        assertTrue(rows("SELECT * FROM app_usage").isEmpty());

        // The same events are read once access is granted, so the denied run did not skip past
        // them.
        TestUtil.setUsageAccess(AppOpsManager.MODE_ALLOWED);
        run(UsageStatsRecordService.class);
        // Here date is formatDay, a day key, unlike cpu_usage, whose date is DateFormats.format of
        // the day start.
        assertEquals(Arrays.asList(
                DateFormats.formatDay(day1) + "|com.example.maps|2|" + (t + 2000L),
                DateFormats.formatDay(new Date(t + DAY)) + "|com.example.maps|1|" + (t + DAY)),
                rows("SELECT date, package_name, count, last_used_time FROM app_usage ORDER BY date"));
    }

    @Test
    public void launchRecordsAreCountedPerPackagePerDay() throws Exception {
        // Lines are [timestamp, package]. The mail launches 9 and 12 hours after day1 give count 2
        // with last use at the 12-hour one; the launch at day1 + DAY gives 1 for the next day; the
        // jp.co.alvador.other launch is dropped.
        store("app_launches",
                "[\"" + at(9 * 3600000L) + "\", \"com.example.mail\"]",
                "[\"" + at(12 * 3600000L) + "\", \"com.example.mail\"]",
                "[\"" + at(DAY) + "\", \"com.example.mail\"]",
                "[\"" + at(9 * 3600000L) + "\", \"jp.co.alvador.other\"]");
        // Writes the same app_usage table as UsageStatsRecordService, from the launch store
        // instead of usage events.
        run(UsageRecordService.class);
        assertEquals(Arrays.asList(
                DateFormats.formatDay(day1) + "|com.example.mail|2|" + (day1.getTime() + 12 * 3600000L),
                DateFormats.formatDay(new Date(day1.getTime() + DAY)) + "|com.example.mail|1|"
                        + (day1.getTime() + DAY)),
                rows("SELECT date, package_name, count, last_used_time FROM app_usage ORDER BY date"));
        assertTrue(time.getUsageRecordedAt() > 0);
    }

    @Test
    public void cleanRemovesRowsOlderThanSevenDays() {
        long now = System.currentTimeMillis();
        // One minute on either side of exactly seven days ago, so only older is past the cutoff.
        String older = DateFormats.format(new Date(now - 7 * DAY - 60000L));
        String newer = DateFormats.format(new Date(now - 7 * DAY + 60000L));
        // Positional inserts: popularity takes package, a number and the timestamp; cpu_usage
        // takes timestamp, package, ticks and insert count, the columns the CPU test selects.
        db.execSQL("INSERT INTO popularity VALUES ('com.example.a', 1, ?), ('com.example.b', 1, ?)",
                new Object[]{older, newer});
        db.execSQL("INSERT INTO cpu_usage VALUES (?, 'com.example.a', 1, 1), (?, 'com.example.b', 1, 1)",
                new Object[]{older, newer});
        // app_usage gets a's rows for ten days ago and today, and b's for ten days ago only;
        // afterwards a keeps just today's row while b's old row stays, so age alone does not
        // decide which app_usage rows go.
        String oldDay = DateFormats.formatDay(new Date(now - 10 * DAY));
        db.execSQL("INSERT INTO app_usage (date, package_name, last_used_time, count) VALUES"
                + " (?, 'com.example.a', 0, 1), (?, 'com.example.a', 0, 1), (?, 'com.example.b', 0, 1)",
                new Object[]{oldDay, DateFormats.formatDay(new Date(now)), oldDay});

        run(CleanService.class);
        // Only the row newer than the cutoff is left in popularity and in cpu_usage.
        assertEquals(Arrays.asList("com.example.b"), rows("SELECT package_name FROM popularity"));
        assertEquals(Arrays.asList("com.example.b"), rows("SELECT package_name FROM cpu_usage"));
        assertEquals(Arrays.asList(DateFormats.formatDay(new Date(now)) + "|com.example.a",
                oldDay + "|com.example.b"),
                rows("SELECT date, package_name FROM app_usage ORDER BY package_name"));
    }

    @Test
    public void advertisingIdIsRegisteredUnlessTrackingIsLimited() throws Exception {
        // Preferences where the service stores the advertising id record as JSON under idfa.
        SharedPreferences connections = app.getSharedPreferences("pe.rendarex.stats.connections", 0);
        // First run: AdvertisingIdClient creates and keeps a random id in the preferences read
        // below, and the record must carry it with tracking not limited.
        run(AdRecordService.class);
        JSONObject idfa = new JSONObject(connections.getString("idfa", null));
        assertEquals(app.getSharedPreferences("com.google.android.gms.ads.identifier", 0)
                .getString("ad_id", null), idfa.getString("id"));
        assertFalse(idfa.getJSONObject("data").getBoolean("is_limit_ad_tracking_enabled"));

        // With limit_ad_tracking on, the next run must replace the record with an empty id and the
        // flag set.
        app.getSharedPreferences("com.google.android.gms.ads.identifier", 0).edit()
                .putBoolean("limit_ad_tracking", true).commit();
        run(AdRecordService.class);
        idfa = new JSONObject(connections.getString("idfa", null));
        // getString throws JSONException for a missing key, so the record must hold id as an empty
        // string.
        assertEquals("", idfa.getString("id"));
        assertTrue(idfa.getJSONObject("data").getBoolean("is_limit_ad_tracking_enabled"));
    }
}
