/*
 * OnSubscribe that, on each subscription, emits the running user-app pid map through
 * AppListLoader.emitRunningAppPids, using the Context given at creation, and then completes.
 */
package jp.co.alvador.trimtab.android.util;

import android.content.Context;

import rx.Observable;
import rx.Subscriber;

final class LoadAppsAction implements Observable.OnSubscribe {
    private final Context context;

    private LoadAppsAction(Context context) {
        this.context = context;
    }

    public static Observable.OnSubscribe create(Context context) {
        return new LoadAppsAction(context);
    }

    @Override
    public void call(Object subscriber) {
        AppListLoader.emitRunningAppPids(context, (Subscriber) subscriber);
    }
}
