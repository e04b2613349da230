package jp.co.alvador.trimtab.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import rx.Observable;
import rx.Subscriber;

import java.util.List;

import jp.co.alvador.trimtab.y.android.model.App;

/**
 * The list is held by reference. Every subscription appends to this same list and emits it.
 */
final class RunningAppsAction implements Observable.OnSubscribe<List<App>> {
    private final ActivityManager activityManager;

    private final PackageManager packageManager;

    private final Context context;

    private final List<App> apps;

    private RunningAppsAction(ActivityManager activityManager, PackageManager packageManager, Context context, List<App> apps) {
        this.activityManager = activityManager;
        this.packageManager = packageManager;
        this.context = context;
        this.apps = apps;
    }

    public static Observable.OnSubscribe<List<App>> create(ActivityManager activityManager, PackageManager packageManager, Context context, List<App> apps) {
        return new RunningAppsAction(activityManager, packageManager, context, apps);
    }

    @Override
    public void call(Subscriber<? super List<App>> subscriber) {
        AppListLoader.emitRunningApps(activityManager, packageManager, context, apps, subscriber);
    }
}
