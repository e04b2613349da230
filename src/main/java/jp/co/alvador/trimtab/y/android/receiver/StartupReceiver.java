package jp.co.alvador.trimtab.y.android.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import jp.co.alvador.trimtab.app.android.service.AdRecordService;
import jp.co.alvador.trimtab.app.android.service.CleanService;
import jp.co.alvador.trimtab.app.android.service.CpuRecordService;
import jp.co.alvador.trimtab.app.android.service.UsageRecordService;
import jp.co.alvador.trimtab.app.android.service.UsageStatsRecordService;
import jp.co.alvador.trimtab.android.util.TrialManager;

/**
 * Starts the recording and cleaning alarms after boot, after this app is updated, or once terms
 * are accepted.
 */
public class StartupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is scheduled unless the trial is active, whatever the action.
        if (!TrialManager.getInstance().isTrialActive(context)) {
            return;
        }

        String action = intent.getAction();
        // Package-replaced broadcasts for other packages are ignored; only this app's own update
        // reschedules.
        if (action.equals(Intent.ACTION_PACKAGE_REPLACED)
                && intent.getDataString().equals("package:" + context.getPackageName())) {
            scheduleAlarms(context);
        } else if (action.equals(Intent.ACTION_BOOT_COMPLETED) ||
                action.equals("action_terms_accepted")) {
            scheduleAlarms(context);
        }
    }

    /**
     * Each service reschedules itself when it runs, so this only has to fire each of them once.
     */
    private void scheduleAlarms(Context context) {
        Context ctx = context.getApplicationContext();
        PendingIntent cpuTimesIntent = CpuRecordService.createPendingIntent(ctx);
        PendingIntent cleanDatabaseIntent = CleanService.createPendingIntent(ctx);
        PendingIntent adRecordIntent = AdRecordService.createPendingIntent(ctx);
        AlarmManager manager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // A trigger time of 0 is already past, so AlarmManager delivers it right away.
        manager.set(AlarmManager.RTC_WAKEUP, 0, cpuTimesIntent);
        manager.set(AlarmManager.RTC_WAKEUP, 0, cleanDatabaseIntent);
        manager.set(AlarmManager.RTC_WAKEUP, 0, adRecordIntent);

        // Usage stats are read with the Lollipop API where it exists, and the older recorder is
        // used below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PendingIntent usageStatsIntent = UsageStatsRecordService.createPendingIntent(ctx);
            manager.set(AlarmManager.RTC_WAKEUP, 0, usageStatsIntent);
        } else {
            PendingIntent recordIntent = UsageRecordService.createPendingIntent(ctx);
            manager.set(AlarmManager.RTC_WAKEUP, 0, recordIntent);
        }
    }
}
