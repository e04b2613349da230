/*
 * Singleton that stores a trial level as the accepted version in TermsPreferences. setTrialLevel
 * accepts only levels up to 1 that are not below the stored value, so the level can only stay the
 * same or rise. isTrialActive reports whether any version is stored, and isTrialLevelOne whether
 * it equals 1.
 */
package jp.co.alvador.trimtab.android.util;

import android.content.Context;

import jp.co.alvador.trimtab.y.android.preference.TermsPreferences;

public class TrialManager {
    private static TrialManager instance = new TrialManager();

    /**
     * Gets an instance of {@link TrialManager}
     */
    public static TrialManager getInstance() {
        return instance;
    }

    /**
     * Private constructor
     */
    private TrialManager() {
    }

    public void setTrial(Context context) {
        setTrialLevel(context, 1);
    }

    public void setTrialLevel(Context context, int level) {
        // validate
        if (level > 1) {
            throw new IllegalArgumentException();
        }

        // never go below the stored level
        TermsPreferences preferences = TermsPreferences.create(context);

        if (level < preferences.getAcceptedVersion()) {
            throw new IllegalArgumentException();
        }

        // persist
        preferences.setAcceptedVersion(level);
    }

    public boolean isTrialActive(Context context) {
        return TermsPreferences.create(context).hasAcceptedVersion();
    }

    public boolean isTrialLevelOne(Context context) {
        return TermsPreferences.create(context).getAcceptedVersion() == 1;
    }
}
