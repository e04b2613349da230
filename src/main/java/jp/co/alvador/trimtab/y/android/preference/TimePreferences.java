/*
 * Holds five long timestamps in a private .time preferences file: splash launch, last app launch,
 * usage, CPU and usage-stats recording. Each getter returns 0 until its setter runs. Setters save
 * asynchronously with apply, so a read right after a write in the same process still sees the new
 * value from memory.
 */
package jp.co.alvador.trimtab.y.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class TimePreferences {
    private SharedPreferences prefs;

    private TimePreferences(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + ".time", Context.MODE_PRIVATE);
    }

    public long getSplashLaunchedAt() {
        return prefs.getLong("splash_launched_at", 0);
    }

    public long getLastAppLaunchedDate() {
        return prefs.getLong("last_app_launched_date", 0);
    }

    public long getUsageRecordedAt() {
        return prefs.getLong("usage_recorded_at", 0);
    }

    public long getCpuRecordedAt() {
        return prefs.getLong("cpu_recorded_at", 0);
    }

    public long getUsageStatsRecordedAt() {
        return prefs.getLong("usage_stats_recorded_at", 0);
    }

    public void setSplashLaunchedAt(long time) {
        prefs.edit().putLong("splash_launched_at", time).apply();
    }

    public void setLastAppLaunchedDate(long time) {
        prefs.edit().putLong("last_app_launched_date", time).apply();
    }

    public void setUsageRecordedAt(long time) {
        prefs.edit().putLong("usage_recorded_at", time).apply();
    }

    public void setCpuRecordedAt(long time) {
        prefs.edit().putLong("cpu_recorded_at", time).apply();
    }

    public void setUsageStatsRecordedAt(long time) {
        prefs.edit().putLong("usage_stats_recorded_at", time).apply();
    }

    /**
     * This is the only key with a presence check; it separates never recorded from a stored 0.
     */
    public boolean hasLastAppLaunchedDate() {
        return prefs.contains("last_app_launched_date");
    }

    public static TimePreferences create(Context context) {
        return new TimePreferences(context);
    }
}
