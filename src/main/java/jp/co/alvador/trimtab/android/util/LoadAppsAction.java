package jp.co.alvador.trimtab.android.util;

import android.content.Context;

import c.b_2;
import c.h_2;

/**
 * Each subscription reads ps and the installed apps afresh, then emits the pid map once.
 */
final class LoadAppsAction implements b_2.c_2 {
    private final Context context;

    private LoadAppsAction(Context context) {
        this.context = context;
    }

    public static b_2.c_2 create(Context context) {
        return new LoadAppsAction(context);
    }

    @Override
    public void call(Object subscriber) {
        AppListLoader.emitInstalledApps(context, (h_2) subscriber);
    }
}
