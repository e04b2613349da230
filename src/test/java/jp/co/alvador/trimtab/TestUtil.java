/*
 * Shared Robolectric helpers for the screen tests. freshInstall resets the process-wide singletons
 * a previous test left behind; install, runningProcesses and setUsageAccess shape the device the
 * app sees; and waitFor, shownDialog and nextStarted pump the main looper until asynchronous
 * results arrive. startHome registers MainService for binding before it builds HomeActivity. State
 * lives in Robolectric's shadows, static fields and PS_FILE on disk, so each test calls
 * freshInstall first and deletes PS_FILE if it wrote one.
 */
package jp.co.alvador.trimtab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import com.squareup.sqlbrite.BriteDatabase;

import jp.co.alvador.trimtab.android.ui.activity.HomeActivity;
import jp.co.alvador.trimtab.app.android.service.MainService;
import jp.co.alvador.trimtab.y.android.db.DatabaseManager;
import jp.co.alvador.trimtab.y.android.model.Data;
import jp.co.alvador.trimtab.y.android.model.OjiCollection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts each test from a fresh install, and waits for work that runs on Schedulers.io() and is delivered on the main thread.
 */
public final class TestUtil {

    /** The process table the stand-in ps in stubs/bin prints (see the script's header). */
    public static final File PS_FILE = new File("target/ps-processes.txt");

    private TestUtil() {
    }

    /**
     * The database and Data are process-wide singletons, and ButterKnife's double-tap guard is a
     * static flag whose re-enabling post dies with an earlier test's looper: reset them all.
     */
    public static void freshInstall() {
        // Closing before the field is nulled releases the previous test's connection; nulling
        // alone would leave it open.
        BriteDatabase old = ReflectionHelpers.getStaticField(DatabaseManager.class, "database");
        if (old != null) {
            old.close();
        }
        ReflectionHelpers.setStaticField(Data.class, "sInstance", null);
        ReflectionHelpers.setStaticField(DatabaseManager.class, "helper", null);
        ReflectionHelpers.setStaticField(DatabaseManager.class, "database", null);
        // Resetting to true means the new test's first click isn't swallowed as a double tap.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        // The deadline is wall-clock, so work on background threads gets up to ten seconds; a
        // condition met on the third pass returns after about 40 ms of sleeping.
        long deadline = System.currentTimeMillis() + 10_000L;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    // fail throws an AssertionError, which is an Error, so it passes the catch
                    // below unwrapped and keeps its message.
                    fail("condition not met in time");
                }
                // Idling runs the tasks posted to the main thread, where Rx results are delivered;
                // the sleep then gives io threads time to produce more.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20L);
            }
        } catch (Exception e) {
            // Only exceptions from the condition itself or an interrupted sleep land here, and
            // they fail the test with the exception as cause.
            throw new AssertionError(e);
        }
    }

    /** Installs a launchable app of the given code size, whose process runs under its package name. */
    public static void install(String packageName, String label, int flags, long codeSize) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = packageName;
        info.processName = packageName;
        info.nonLocalizedLabel = label;
        // FLAG_INSTALLED is always set and the caller's flags are ORed in, so passing 0 gives a
        // plain installed app.
        info.flags = ApplicationInfo.FLAG_INSTALLED | flags;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = info;
        PackageStats stats = new PackageStats(packageName);
        // In bytes, as PackageStats counts size: 80L * 1024 * 1024 makes an 80 MB app.
        stats.codeSize = codeSize;
        ShadowPackageManager packageManager =
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addPackage(packageInfo, stats);
        // A launcher activity named <package>.Main, such as com.example.store.puzzle.Main, makes
        // the package answer launcher-intent queries; addActivityIfNotPresent keeps a second
        // install of the same package from adding it twice.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, filter);
    }

    /** Lists the running processes, one "PID NAME" a line; tests delete PS_FILE after. */
    public static void runningProcesses(String... lines) throws Exception {
        // mkdirs creates the target directory when it is absent; Files.write then replaces any
        // earlier contents with one line per argument.
        PS_FILE.getParentFile().mkdirs();
        Files.write(PS_FILE.toPath(), Arrays.asList(lines));
    }

    /**
     * Sets the app-op that UsageAccessChecker.isGranted reads, for this app's uid and package:
     * MODE_ALLOWED makes it true and any other mode false.
     */
    public static void setUsageAccess(int mode) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    /** Makes MainService bindable, as the screens that bind it need. */
    public static void bindMainService() {
        // setupService creates the service and runs onCreate; its binder is what a later
        // bindService to MainService's component receives.
        MainService service = Robolectric.setupService(MainService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MainService.class),
                service.onBind(new Intent()));
    }

    /**
     * The binding is registered first because setup runs the activity's create, start and resume,
     * which need it.
     */
    public static ActivityController<HomeActivity> startHome() {
        bindMainService();
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /**
     * Blocks on the first emission of ojiCollections and searches it by id; a missing id fails the
     * test instead of returning null.
     */
    public static OjiCollection collection(long id) {
        for (OjiCollection collection
                : Data.getInstance().ojiCollections(RuntimeEnvironment.getApplication()).toBlocking().first()) {
            if (collection.id == id) {
                return collection;
            }
        }
        throw new AssertionError("no collection " + id);
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static Dialog shownDialog(FragmentActivity activity, String tag) {
        // Idling first lets a pending fragment transaction commit, so the tag lookup finds the
        // dialog just shown.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(fragment.getDialog().isShowing());
        return fragment.getDialog();
    }

    public static Intent nextStarted(Activity activity, Class<?> expected) {
        // peek leaves the intent queued; the get below then consumes it, so a later call sees the
        // next start and not this one.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Lays the list out tall enough for every row to have a view holder. */
    public static void layout(RecyclerView list) {
        // EXACTLY specs force 1080 by 4000 pixels whatever the layout params say, so the rows the
        // tests use all get laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }
}
