// Stand-in for the stats library's pe.rendarex.stats.collector.AlarmTracker (the library cannot
// be had): records, per alarm name, the time the alarm is next due.
package pe.rendarex.stats.collector;

import android.content.Context;

public final class AlarmTracker {

    private static final String PREFS = "pe.rendarex.stats.alarms";

    private static AlarmTracker instance;

    private AlarmTracker() {
    }

    public static synchronized AlarmTracker getInstance() {
        if (instance == null) {
            instance = new AlarmTracker();
        }
        return instance;
    }

    /**
     * Keeps nextExecutionAt (ms) under the alarm's name in the library's preferences.
     */
    public static void recordAlarm(Context context, String name, long nextExecutionAt) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putLong(name, nextExecutionAt).apply();
    }
}
