package jp.co.alvador.trimtab.android.util;

import android.content.Context;

import java.util.Map;

import rx.functions.Func1;

import jp.co.alvador.trimtab.y.android.model.App;

/**
 * Turns a package-to-pid entry into an App for its key. The pid is dropped.
 */
final class EntryToAppFunc implements Func1<Map.Entry<String, Integer>, App> {
    private final Context context;

    private EntryToAppFunc(Context context) {
        this.context = context;
    }

    public static Func1<Map.Entry<String, Integer>, App> create(Context context) {
        return new EntryToAppFunc(context);
    }

    @Override
    public App call(Map.Entry<String, Integer> entry) {
        return AppListLoader.toApp(context, entry);
    }
}
