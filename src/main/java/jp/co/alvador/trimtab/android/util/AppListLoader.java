/*
 * Builds an RxJava Observable that emits, as one list, the App records of user apps that have a
 * running process shared by no running service. On API 22 and above, LoadAppsAction emits a
 * package-to-pid map parsed from ps output. EntrySetFunc then splits the map into entries,
 * EntryToAppFunc turns each entry into an App, and toList gathers them. Below API 22,
 * RunningAppsAction calls emitRunningApps, which reads ActivityManager's process and service lists
 * directly. Nothing runs until the Observable is subscribed.
 */
package jp.co.alvador.trimtab.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import rx.Observable;
import rx.Subscriber;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.alvador.trimtab.y.android.model.App;

public class AppListLoader {

    public static Observable<List<App>> loadRunningApps(Context context) {
        Context appContext = context.getApplicationContext();
        // Only the pre-API-22 branch uses this list, which emitRunningApps fills and emits.
        List<App> apps = new ArrayList<>();

        Observable<List<App>> observable;

        // LOLLIPOP_MR1 is API level 22; from there on, the ps-based path replaces
        // getRunningAppProcesses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            observable = Observable.create(LoadAppsAction.create(appContext))
                    .flatMap(EntrySetFunc.getInstance())
                    .map(EntryToAppFunc.create(appContext))
                    .toList();
        } else {
            PackageManager packageManager = context.getPackageManager();
            observable = Observable.create(RunningAppsAction.create(
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE), packageManager, context, apps)
            );
        }

        return observable;
    }

    /**
     * Emits the map from getRunningUserAppPids as one item and completes. The map is null when ps
     * could not be read or no installed apps were listed.
     */
    static void emitRunningAppPids(Context context, Subscriber subscriber) {
        Map<String, Integer> pids = getRunningUserAppPids(context);
        subscriber.onNext(pids);
        subscriber.onCompleted();
    }

    /**
     * Keeps each running process whose name resolves as a package, passes isUserApp and shares its
     * pid with no running service. It adds the App for each kept process to apps, then emits that
     * list once.
     */
    static void emitRunningApps(final ActivityManager activityManager, final PackageManager packageManager, final Context context, List apps, Subscriber subscriber) {
        // fetch
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // Integer.MAX_VALUE asks for every running service rather than a capped number.
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

        // filter
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            try {
                // A process name that is not a package name throws NameNotFoundException and is
                // skipped by the empty catch.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(info.processName, 0);

                if (AppQuery.isUserApp(applicationInfo)) {
                    if (!isServiceRunning(services, info)) {
                        apps.add(AppQuery.getApp(context, applicationInfo.packageName));
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }

        // emit
        subscriber.onNext(apps);
        subscriber.onCompleted();
    }

    /**
     * Linear scan that returns true at the first service whose pid equals the process pid.
     */
    private static boolean isServiceRunning(List<ActivityManager.RunningServiceInfo> services, ActivityManager.RunningAppProcessInfo info) {
        boolean isRunning = false;

        for (ActivityManager.RunningServiceInfo serviceInfo : services) {
            if (serviceInfo.pid == info.pid) {
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }

    /**
     * Turns the pid map into an Observable of its entries, for EntrySetFunc inside flatMap.
     */
    static Observable toObservable(Map pids) {
        return Observable.from(pids.entrySet());
    }

    /**
     * Uses only the entry key, a package name; the pid value is ignored.
     */
    static App toApp(Context context, Map.Entry<String, Integer> entry) {
        return AppQuery.getApp(context, entry.getKey());
    }

    /**
     * Matches installed non-system apps that pass isUserApp against the ps map by processName and
     * drops any whose pid hosts a running service. For example, if ps gives {"com.example": 1234}
     * and no service runs in pid 1234, the result maps the app's packageName to 1234. Returns null
     * if ps failed or no apps are installed.
     */
    private static Map<String, Integer> getRunningUserAppPids(Context context) {
        Map<String, Integer> pids = null;
        Context appContext = context.getApplicationContext();
        Map<String, Integer> processPids = getProcessPids();

        if (processPids != null) {
            PackageManager packageManager = appContext.getPackageManager();
            List<ApplicationInfo> apps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

            if (!apps.isEmpty()) {
                List<Integer> runningServicePids = getRunningServicePids(appContext);
                pids = new HashMap<>();

                for (ApplicationInfo info : apps) {
                    boolean isSystem = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

                    if (!isSystem && AppQuery.isUserApp(info) && processPids.containsKey(info.processName)) {
                        int pid = processPids.get(info.processName);

                        if (!runningServicePids.contains(pid)) {
                            pids.put(info.packageName, pid);
                        }
                    }
                }
            }
        }

        return pids;
    }

    /**
     * Collects the distinct pids of all running services; the contains check keeps one entry when
     * several services share a process.
     */
    private static List<Integer> getRunningServicePids(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<Integer> pids = new ArrayList<>();

        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo info : services) {
            if (!pids.contains(info.pid)) {
                pids.add(info.pid);
            }
        }

        return pids;
    }

    /**
     * Maps process names to pids by parsing the output of {@code ps}.
     */
    private static Map<String, Integer> getProcessPids() {
        BufferedReader reader = null;
        Map<String, Integer> pids;

        try {
            Process process = Runtime.getRuntime().exec("ps");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            pids = new HashMap<>();

            String line;

            while ((line = reader.readLine()) != null) {
                // Only rows that split into exactly nine whitespace-separated columns are used:
                // column 1 is parsed as the pid and column 8 is taken as the process name.
                String[] tokens = line.split("[\\s]+");

                if (tokens.length == 9) {
                    pids.put(tokens[8], Integer.parseInt(tokens[1]));
                }
            }

            process.waitFor();
        } catch (IOException | InterruptedException e) {
            // A read or wait failure returns null, so getRunningUserAppPids also returns null.
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return pids;
    }
}
