/*
 * Records which terms version the user accepted, in a private .terms preferences file, written
 * asynchronously with apply.
 */
package jp.co.alvador.trimtab.y.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class TermsPreferences {
    private SharedPreferences prefs;

    private TermsPreferences(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + ".terms", Context.MODE_PRIVATE);
    }

    public int getAcceptedVersion() {
        return prefs.getInt("accepted_version", 0);
    }

    public void setAcceptedVersion(int version) {
        prefs.edit().putInt("accepted_version", version).apply();
    }

    /**
     * Tells a stored 0 apart from nothing stored, since getAcceptedVersion returns 0 for both.
     */
    public boolean hasAcceptedVersion() {
        return prefs.contains("accepted_version");
    }

    public static TermsPreferences create(Context context) {
        return new TermsPreferences(context);
    }
}
