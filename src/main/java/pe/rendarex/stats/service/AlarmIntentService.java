/*
 * Runs subclass work on a background thread and keeps itself going by alarm: when the subclass
 * allows a run, it books the next wake-up for this same service class, then does the work. Each
 * booked time is also recorded with the tracker under the class's simple name.
 */
package pe.rendarex.stats.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import pe.rendarex.stats.collector.AlarmTracker;

public abstract class AlarmIntentService extends IntentService {

    protected abstract long getInterval();

    protected abstract boolean shouldRun();

    protected abstract void handleWork(Intent intent);

    public AlarmIntentService(String name) {
        super(name);
        // If the process dies mid-work, the last intent is redelivered when the service restarts.
        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // When this is false no alarm is booked, so the chain stops until something starts the
        // service again.
        if (shouldRun()) {
            // Booking before the work means a throwing handleWork still leaves the next run
            // scheduled.
            scheduleAlarmWithExtras(getInterval(), null);
            handleWork(intent);
        }
    }

    private void scheduleAlarm(long interval) {
        scheduleAlarmWithExtras(interval, null);
    }

    protected final void scheduleAlarmWithExtras(long interval, Bundle extras) {
        final long nextExecutionAt = System.currentTimeMillis() + interval;

        AlarmTracker.getInstance();
        AlarmTracker.recordAlarm(this, getClass().getSimpleName(), nextExecutionAt);

        Intent intent = new Intent(this, getClass());

        if (extras != null) {
            intent.putExtras(extras);
        }

        // Request code 0 and the same target class match the earlier PendingIntent, so each call
        // replaces the pending alarm and its extras.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // From M on, setAndAllowWhileIdle lets the alarm fire while the device is in Doze.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextExecutionAt, pendingIntent);
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextExecutionAt, pendingIntent);
        }
    }
}
