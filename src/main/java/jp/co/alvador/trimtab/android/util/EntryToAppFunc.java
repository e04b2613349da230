/*
 * Func1 for map that turns one package-to-pid entry into an App through AppListLoader.toApp, using
 * the Context given at creation.
 */
package jp.co.alvador.trimtab.android.util;

import android.content.Context;

import java.util.Map;

final class EntryToAppFunc implements rx.functions.Func1 {
    private final Context context;

    private EntryToAppFunc(Context context) {
        this.context = context;
    }

    public static rx.functions.Func1 create(Context context) {
        return new EntryToAppFunc(context);
    }

    @Override
    public Object call(Object entry) {
        return AppListLoader.toApp(context, (Map.Entry) entry);
    }
}
