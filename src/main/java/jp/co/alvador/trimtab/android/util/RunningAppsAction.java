/*
 * OnSubscribe for the pre-API-22 path of AppListLoader.loadRunningApps. It holds the
 * ActivityManager, PackageManager, Context and result list given at creation. On each subscription
 * it passes them to AppListLoader.emitRunningApps, which adds the running user apps to that list
 * and emits it once.
 */
package jp.co.alvador.trimtab.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import rx.Observable;
import rx.Subscriber;

import java.util.List;

final class RunningAppsAction implements Observable.OnSubscribe {
    private final ActivityManager activityManager;

    private final PackageManager packageManager;

    private final Context context;

    private final List apps;

    private RunningAppsAction(ActivityManager activityManager, PackageManager packageManager, Context context, List apps) {
        this.activityManager = activityManager;
        this.packageManager = packageManager;
        this.context = context;
        this.apps = apps;
    }

    public static Observable.OnSubscribe create(ActivityManager activityManager, PackageManager packageManager, Context context, List apps) {
        return new RunningAppsAction(activityManager, packageManager, context, apps);
    }

    @Override
    public void call(Object subscriber) {
        AppListLoader.emitRunningApps(activityManager, packageManager, context, apps, (Subscriber) subscriber);
    }
}
