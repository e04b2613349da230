package jp.co.alvador.trimtab;

import static org.junit.Assert.fail;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Looper;

import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import com.squareup.sqlbrite.BriteDatabase;

import jp.co.alvador.trimtab.y.android.db.DatabaseManager;
import jp.co.alvador.trimtab.y.android.model.Data;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts each test from a fresh install, and waits for work that runs on Schedulers.io() and is delivered on the main thread.
 */
public final class TestUtil {

    private TestUtil() {
    }

    /**
     * The database and Data are process-wide singletons, and ButterKnife's double-tap guard is a
     * static flag whose re-enabling post dies with an earlier test's looper: reset them all.
     */
    public static void freshInstall() {
        BriteDatabase old = ReflectionHelpers.getStaticField(DatabaseManager.class, "database");
        if (old != null) {
            old.close();
        }
        ReflectionHelpers.setStaticField(Data.class, "sInstance", null);
        ReflectionHelpers.setStaticField(DatabaseManager.class, "helper", null);
        ReflectionHelpers.setStaticField(DatabaseManager.class, "database", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10_000L;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    fail("condition not met in time");
                }
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20L);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Installs a launchable app of the given code size, whose process runs under its package name. */
    public static void install(String packageName, String label, int flags, long codeSize) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = packageName;
        info.processName = packageName;
        info.nonLocalizedLabel = label;
        info.flags = ApplicationInfo.FLAG_INSTALLED | flags;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = info;
        PackageStats stats = new PackageStats(packageName);
        stats.codeSize = codeSize;
        ShadowPackageManager packageManager =
                Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addPackage(packageInfo, stats);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, filter);
    }
}
