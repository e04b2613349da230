/*
 * Reads the recommend_enabled boolean resource on every call, so the answer comes from the
 * resources of the current configuration, not from anything stored.
 */
package jp.co.alvador.trimtab.y.android.util;

import android.content.Context;

import jp.co.alvador.trimtab.y.android.power.white.R;

/**
 * Tells whether Home may show recommended store apps, from the recommend_enabled resource flag.
 */
public final class RecommendChecker {

    private RecommendChecker() {
    }

    public static boolean isEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.recommend_enabled);
    }
}
