/*
 * Base for IntentServices that reschedule themselves: scheduleAlarm wraps an intent in a service
 * PendingIntent and asks AlarmManager for one wall-clock wakeup after a delay.
 */
package jp.co.alvador.trimtab.app.android.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public abstract class RepeatingIntentService extends IntentService {
    public RepeatingIntentService(String name) {
        super(name);
    }

    protected void scheduleAlarm(long duration, Intent intent, int requestCode) {
        Context context = getApplicationContext();
        // A repeat call with the same request code and an equal intent reuses this pending intent,
        // so the new alarm replaces the earlier one.
        PendingIntent pendingIntent = PendingIntent.getService(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        long nextTime = System.currentTimeMillis() + duration;
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC_WAKEUP, nextTime, pendingIntent);
    }
}
