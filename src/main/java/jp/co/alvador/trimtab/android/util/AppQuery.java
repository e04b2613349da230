/*
 * Reads package data from PackageManager into App records and answers simple package questions.
 * getApp fills one App for a known package name, and getLaunchableApps builds one App per launcher
 * activity. getPackageStats wraps a reflective getPackageSizeInfo call in an Observable through
 * PackageSizeAction, which calls requestPackageSize on subscribe. isUserApp is the filter shared
 * with AppListLoader.
 */
package jp.co.alvador.trimtab.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;

import rx.Observable;
import rx.Subscriber;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.alvador.trimtab.y.android.model.App;

public class AppQuery {

    /**
     * Reads both ApplicationInfo and PackageInfo. If either lookup throws, an App with no fields
     * set is returned.
     */
    public static App getApp(Context context, String packageName) {
        App app = null;
        PackageManager packageManager = context.getPackageManager();

        try {
            app = new App();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

            app.packageName = packageName;
            app.name = packageManager.getApplicationLabel(applicationInfo).toString();
            // getApplicationIcon does its own lookup by name, so it too can end in the
            // NameNotFoundException catch.
            app.icon = packageManager.getApplicationIcon(packageName);
            app.firstInstalledTime = new Date(packageInfo.firstInstallTime);
            app.lastUpdateTime = new Date(packageInfo.lastUpdateTime);
            // isPreInstalled is true exactly when FLAG_SYSTEM is set in the application flags.
            app.isPreInstalled = ApplicationInfo.FLAG_SYSTEM == (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return app;
    }

    /**
     * Defaults to loading icons and keeping all apps, not only user apps.
     */
    public static List<App> getLaunchableApps(Context context) {
        return getLaunchableApps(context, true, false);
    }

    /**
     * Yields one App per launcher activity, so a package with several launcher entries appears
     * more than once. The name starts as the package name, is replaced by the application label,
     * then by the activity's own label when it has one. When withUserApps is true, entries whose
     * application fails isUserApp are dropped.
     */
    public static List<App> getLaunchableApps(Context context, boolean withIcon, boolean withUserApps) {
        List<App> apps = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
            App app = new App();

            // These values are only a fallback; they are overwritten below whenever activityInfo
            // is present.
            app.packageName = resolveInfo.resolvePackageName;
            app.name = resolveInfo.resolvePackageName;

            if (withIcon) {
                app.icon = resolveInfo.loadIcon(packageManager);
            }

            ActivityInfo activityInfo = resolveInfo.activityInfo;

            if (activityInfo != null) {
                ApplicationInfo applicationInfo = activityInfo.applicationInfo;

                // The filter sits inside the null check, so entries without activityInfo are kept
                // even when withUserApps is true.
                if (withUserApps && !isUserApp(applicationInfo)) {
                    continue;
                }

                app.packageName = applicationInfo.packageName;
                app.name = applicationInfo.loadLabel(packageManager).toString();

                // A nonzero labelRes means the activity declares its own label. It is read from
                // the app's resources, and if that fails the application label stays.
                if (activityInfo.labelRes != 0) {
                    try {
                        Resources res = packageManager.getResourcesForApplication(applicationInfo);
                        app.name = res.getString(activityInfo.labelRes);
                    } catch (PackageManager.NameNotFoundException | Resources.NotFoundException ignored) {
                    }
                }

                app.isPreInstalled = ApplicationInfo.FLAG_SYSTEM == (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM);
            }

            // The install and update times are looked up by the final packageName. A failed lookup
            // leaves them unset but still adds the App.
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(app.packageName, 0);
                app.firstInstalledTime = new Date(packageInfo.firstInstallTime);
                app.lastUpdateTime = new Date(packageInfo.lastUpdateTime);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            apps.add(app);
        }

        return apps;
    }

    /**
     * Nothing is requested until subscription; then requestPackageSize runs once for that
     * subscriber.
     */
    public static Observable<PackageStats> getPackageStats(Context context, String packageName) {
        return Observable.create(PackageSizeAction.create(context.getPackageManager(), packageName));
    }

    /**
     * Requests the package stats through {@code getPackageSizeInfo}.
     *
     * @param subscriber A means to emit the package stats.
     */
    static void requestPackageSize(PackageManager pm, final String packageName, final Subscriber subscriber) {
        try {
            // getPackageSizeInfo is found by reflection on the runtime PackageManager class. Any
            // failure to find or invoke it goes to onError instead of being thrown.
            Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);

            getPackageSizeInfo.invoke(pm, packageName, new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                    // The stats are emitted whether or not succeeded is true, then the stream
                    // completes.
                    subscriber.onNext(pStats);
                    subscriber.onCompleted();
                }
            });
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    /**
     * True only when FLAG_SYSTEM is clear and the package name lacks the hard-coded prefix. That
     * prefix matches this code's own package, so such packages are excluded.
     */
    public static boolean isUserApp(ApplicationInfo applicationInfo) {
        boolean isUserApp = ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0);

        return isUserApp && !applicationInfo.packageName.startsWith("jp.co.alvador.");
    }

    /**
     * Only a NameNotFoundException from getApplicationInfo gives false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;

        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return installed;
    }
}
