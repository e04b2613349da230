package jp.co.alvador.trimtab.android.util;

import android.content.Context;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * Each subscription reads ps and the installed apps afresh, then emits the pid map once.
 */
final class LoadAppsAction implements Observable.OnSubscribe<Map<String, Integer>> {
    private final Context context;

    private LoadAppsAction(Context context) {
        this.context = context;
    }

    public static Observable.OnSubscribe<Map<String, Integer>> create(Context context) {
        return new LoadAppsAction(context);
    }

    @Override
    public void call(Subscriber<? super Map<String, Integer>> subscriber) {
        AppListLoader.emitInstalledApps(context, subscriber);
    }
}
