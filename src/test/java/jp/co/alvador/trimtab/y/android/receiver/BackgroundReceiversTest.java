/*
 * Checks two receivers on a fresh install. The terms-accepted broadcast schedules alarms for the
 * four recording services only once a trial is set. StatsDataSentReceiver sends an analytics event
 * only for an upload result naming this app's package. acceptTermsBroadcast sends the broadcast to
 * the app's own package, runs the main looper so the receiver gets it, and returns the class names
 * of the services behind every scheduled alarm.
 */
package jp.co.alvador.trimtab.y.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import jp.co.alvador.trimtab.TestUtil;
import jp.co.alvador.trimtab.android.util.TrialManager;
import jp.co.alvador.trimtab.y.android.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class BackgroundReceiversTest {

    /**
     * Package prefix of the service classes expected behind the alarms.
     */
    private static final String SERVICE = "jp.co.alvador.trimtab.app.android.service.";

    private final Application app = (Application) RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() {
        TestUtil.freshInstall();
    }

    private HashSet<String> acceptTermsBroadcast() {
        app.sendBroadcast(new Intent("action_terms_accepted").setPackage(app.getPackageName()));
        // Broadcasts are delivered on the main looper; without idling it the receiver would not
        // have run before the alarms are read.
        shadowOf(Looper.getMainLooper()).idle();
        HashSet<String> names = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Each alarm's PendingIntent is read back through its shadow to the intent it was made
            // from, whose component names the service.
            names.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void termsAcceptanceSchedulesTheRecordingServices() {
        // Before a trial is set the broadcast schedules nothing.
        assertTrue(acceptTermsBroadcast().isEmpty());

        TrialManager.getInstance().setTrial(app);
        // A set, so order doesn't matter and repeated alarms for one service collapse.
        assertEquals(new HashSet<>(Arrays.asList(SERVICE + "CpuRecordService",
                SERVICE + "CleanService", SERVICE + "AdRecordService",
                SERVICE + "UsageStatsRecordService")), acceptTermsBroadcast());
    }

    @Test
    public void statsUploadIsReportedForOwnPackageOnly() {
        StatsDataSentReceiver receiver = new StatsDataSentReceiver();
        // A result for another package must send no hit.
        Intent other = new Intent("pe.rendarex.stats.action.SENDING_LOGS_EXECUTED")
                .setData(Uri.parse("package:com.example.other")).putExtra("result_code", 0);
        receiver.onReceive(app, other);
        assertTrue(app.getStatsTracker().getSentHits().isEmpty());

        // A copy naming this app's package with result code 4, which must be reported as
        // compress_error.
        receiver.onReceive(app, new Intent(other)
                .setData(Uri.parse("package:" + app.getPackageName()))
                .putExtra("result_code", 4));
        List<Map<String, String>> hits = app.getStatsTracker().getSentHits();
        assertEquals(1, hits.size());
        // Category, action and label under the &ec, &ea and &el keys HitBuilders.EventBuilder
        // fills.
        assertEquals("Background", hits.get(0).get("&ec"));
        assertEquals("sent_stats_data", hits.get(0).get("&ea"));
        assertEquals("compress_error", hits.get(0).get("&el"));
    }
}
