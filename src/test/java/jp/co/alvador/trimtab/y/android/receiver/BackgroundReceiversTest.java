package jp.co.alvador.trimtab.y.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import jp.co.alvador.trimtab.android.util.DateFormats;
import jp.co.alvador.trimtab.android.util.TrialManager;
import jp.co.alvador.trimtab.y.android.Application;
import jp.co.alvador.trimtab.y.android.db.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class BackgroundReceiversTest {

    private static final String SERVICE = "jp.co.alvador.trimtab.app.android.service.";

    private final Application app = (Application) RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    private HashSet<String> scheduled() {
        HashSet<String> names = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            names.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        return names;
    }

    private void acceptTermsBroadcast() {
        app.sendBroadcast(new Intent("action_terms_accepted").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void termsAcceptanceStartsRecordingThatWritesRows() throws Exception {
        acceptTermsBroadcast();
        assertTrue(scheduled().isEmpty());

        // Inputs: one CPU sample in the stats library's store, one resumed app, one stale row.
        String now = DateFormats.now();
        File dir = new File(app.getFilesDir(), "pe.rendarex.stats");
        dir.mkdirs();
        Files.write(new File(dir, "cpu_usages.jsonl").toPath(),
                Arrays.asList("[\"" + now + "\", 0, [[\"com.example.game\", 7]]]"));
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.example.game"));
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent("com.example.maps", System.currentTimeMillis() - 60000L,
                        UsageEvents.Event.ACTIVITY_RESUMED);
        SQLiteDatabase db = DatabaseManager.getHelper(app).getWritableDatabase();
        for (String table : new String[]{"app_usage", "cpu_usage", "popularity"}) {
            db.delete(table, null, null);
        }
        db.execSQL("INSERT INTO popularity VALUES ('com.example.old', 1.0, ?)",
                new Object[]{DateFormats.format(new Date(System.currentTimeMillis() - 8 * 86400000L))});

        TrialManager.getInstance().setTrial(app);
        acceptTermsBroadcast();
        assertEquals(new HashSet<>(Arrays.asList(SERVICE + "CpuRecordService",
                SERVICE + "CleanService", SERVICE + "AdRecordService",
                SERVICE + "UsageStatsRecordService")), scheduled());

        // Each alarm starts its service with the alarm's own intent.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            Robolectric.buildIntentService(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(IntentService.class), intent).create().handleIntent();
        }
        assertEquals("com.example.game", single(db, "SELECT package_name FROM cpu_usage WHERE ticks = 7"));
        assertEquals("com.example.maps", single(db, "SELECT package_name FROM app_usage"));
        assertEquals("0", single(db, "SELECT COUNT(*) FROM popularity"));
        assertTrue(app.getSharedPreferences("pe.rendarex.stats.connections", 0).contains("idfa"));
    }

    private static PackageInfo packageInfo(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }

    private static String single(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        try {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return c.getString(0);
        } finally {
            c.close();
        }
    }

    @Test
    public void statsUploadIsReportedForOwnPackageOnly() {
        StatsDataSentReceiver receiver = new StatsDataSentReceiver();
        Intent other = new Intent("pe.rendarex.stats.action.SENDING_LOGS_EXECUTED")
                .setData(Uri.parse("package:com.example.other")).putExtra("result_code", 0);
        receiver.onReceive(app, other);
        assertTrue(app.getStatsTracker().getSentHits().isEmpty());

        receiver.onReceive(app, new Intent(other)
                .setData(Uri.parse("package:" + app.getPackageName()))
                .putExtra("result_code", 4));
        List<Map<String, String>> hits = app.getStatsTracker().getSentHits();
        assertEquals(1, hits.size());
        assertEquals("Background", hits.get(0).get("&ec"));
        assertEquals("sent_stats_data", hits.get(0).get("&ea"));
        assertEquals("compress_error", hits.get(0).get("&el"));
    }
}
