/*
 * Sets up app-wide services when the process starts: two analytics trackers, a tracking-library
 * Feature object built from an app id string, the stored app version code, crash reporting, share
 * display metrics and a default font. All of this runs only when the inherited isMainProcess()
 * check passes, so other processes of the app get just the parent class's setup. The two trackers
 * are built once here and handed out through getters, so callers in a process where setup was
 * skipped get null.
 */
package jp.co.alvador.trimtab.y.android;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.kochava.android.tracker.Feature;

import io.fabric.sdk.android.Fabric;
import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.preference.VersionPreferences;
import jp.co.alvador.trimtab.android.util.ShareUtils;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class Application extends pe.rendarex.stats.Application {
    private Tracker appTracker;
    private Tracker statsTracker;
    private Feature kochava;

    @Override
    public void onCreate() {
        super.onCreate();
        if (isMainProcess()) {
            initAnalytics();
            initKochava();
            updateVersionCode();
            initLibraries();
        }
    }

    public Tracker getAppTracker() {
        return appTracker;
    }

    public Tracker getStatsTracker() {
        return statsTracker;
    }

    /**
     * Walks every version code above the stored one up to the installed one, then saves the
     * installed code. For stored 5 and installed 7, the loop visits 6 and 7. When the package
     * lookup fails, the installed code is 0, so nothing is visited and 0 is stored.
     */
    private void updateVersionCode() {
        VersionPreferences versionPrefs = VersionPreferences.create(getApplicationContext());
        int versionCode = getVersionCode();
        for (int i = versionPrefs.getVersionCode() + 1; i <= versionCode; i++) {
            // No per-version upgrade steps.
        }
        versionPrefs.setVersionCode(versionCode);
    }

    private void initLibraries() {
        Fabric.with(this, new Crashlytics());
        ShareUtils.setDisplayMetrics(getResources());
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getString(R.string.default_font_path))
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    private int getVersionCode() {
        int version = 0;
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // CHECKSTYLE:OFF
            // do nothing.
            // CHECKSTYLE:ON
        }
        return version;
    }

    private void initAnalytics() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        analytics.setDryRun(false);
        appTracker = analytics.newTracker(R.xml.app_tracker);
        statsTracker = analytics.newTracker(R.xml.stats_tracker);
    }

    private void initKochava() {
        Feature.b(false);
        Feature.a(false);
        kochava = new Feature(this, getString(R.string.kochava_app_id));
        kochava.a();
    }
}
