/*
 * Persists four integer action counters in a private preferences file named after the package with
 * an .action_count suffix. The counters are task kills, uninstalls, days and social shares.
 * Getters return 0 until a value is stored. Setters overwrite rather than add, so a caller
 * increments by reading, adding one and writing back; apply saves asynchronously.
 */
package jp.co.alvador.trimtab.y.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class ActionCountPreferences {
    private SharedPreferences prefs;

    private ActionCountPreferences(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + ".action_count", Context.MODE_PRIVATE);
    }

    public int getTaskKillCount() {
        return prefs.getInt("task_kill", 0);
    }

    public int getUninstallCount() {
        return prefs.getInt("uninstall", 0);
    }

    public int getDaysCount() {
        return prefs.getInt("days", 0);
    }

    public int getSnsShareCount() {
        return prefs.getInt("sns_share", 0);
    }

    public void setTaskKillCount(int count) {
        prefs.edit().putInt("task_kill", count).apply();
    }

    public void setUninstallCount(int count) {
        prefs.edit().putInt("uninstall", count).apply();
    }

    public void setDaysCount(int count) {
        prefs.edit().putInt("days", count).apply();
    }

    public void setSnsShareCount(int count) {
        prefs.edit().putInt("sns_share", count).apply();
    }

    /**
     * Each call wraps the same named preferences file, so instances see one another's writes.
     */
    public static ActionCountPreferences create(Context context) {
        return new ActionCountPreferences(context);
    }
}
