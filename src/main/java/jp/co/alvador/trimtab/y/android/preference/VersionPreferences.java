/*
 * Stores the last seen app version code and a referrer string in the app's default shared
 * preferences rather than a suffixed file. These keys therefore share that file with any other
 * code using the default preferences.
 */
package jp.co.alvador.trimtab.y.android.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class VersionPreferences {
    private SharedPreferences prefs;

    private VersionPreferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns 0 before the first save, so the upgrade loop in Application starts at version 1.
     */
    public int getVersionCode() {
        return prefs.getInt("version_code", 0);
    }

    public void setVersionCode(int versionCode) {
        prefs.edit().putInt("version_code", versionCode).apply();
    }

    public void setReferrer(String referrer) {
        prefs.edit().putString("referrer", referrer).apply();
    }

    public static VersionPreferences create(Context context) {
        return new VersionPreferences(context);
    }
}
