/*
 * Drives UninstallActivity over apps seeded through TestUtil.install and over rows written
 * straight into the app's database. install() gives each app a metabo row only when its score is
 * positive. The adapter groups apps under section headers by score, and tapping a row opens
 * MetaboDetailDialog, whose indicators and last-used line are read back. Uninstalling starts
 * ACTION_DELETE for a result. The list, the uninstall counter and collection 6 change only after
 * an OK result, with the package already removed from the shadow package manager.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static jp.co.alvador.trimtab.TestUtil.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.alvador.trimtab.TestUtil;
import jp.co.alvador.trimtab.android.util.RewardCounter;
import jp.co.alvador.trimtab.android.util.TrialManager;
import jp.co.alvador.trimtab.y.android.db.DatabaseManager;
import jp.co.alvador.trimtab.y.android.model.Metabo;
import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.preference.ActionCountPreferences;
import jp.co.alvador.trimtab.y.android.ui.adapter.AppMetaboAdapter;
import jp.co.alvador.trimtab.y.android.ui.dialog.MetaboDetailDialog;
import jp.co.alvador.trimtab.y.android.ui.view.MetaboIndicatorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UninstallActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each test starts from a fresh install with the trial set.
     */
    @Before
    public void freshInstall() {
        TestUtil.freshInstall();
        TrialManager.getInstance().setTrial(app);
    }

    @Test
    public void listsAppsByLevelShowsDetailAndCountsUninstall() {
        // Opens the app's own database through DatabaseManager, so the rows inserted here are what
        // the activity's queries read.
        BriteDatabase db = DatabaseManager.getDatabase(DatabaseManager.getSqlBrite(), DatabaseManager.getHelper(app));
        install(db, "com.example.heavy", "Heavy", 900);
        install(db, "com.example.light", "Light", 500);
        install(db, "com.example.lighter", "Lighter", 400);
        // A score of 0 writes no metabo row, which leaves Fresh in the measuring state.
        install(db, "com.example.fresh", "Fresh", 0);
        // A usage row for Heavy, last used 50 hours ago; the detail must show this as two days
        // ago, since 50 hours is 2 days and 2 hours.
        ContentValues usage = new ContentValues();
        usage.put("date", "2099-01-01");
        usage.put("package_name", "com.example.heavy");
        usage.put("last_used_time", System.currentTimeMillis() - 50L * 60 * 60 * 1000);
        usage.put("count", 1);
        db.insert("app_usage", usage, SQLiteDatabase.CONFLICT_REPLACE);
        // four uninstalls so far: the next is the fifth
        ActionCountPreferences.create(app).setUninstallCount(4);

        UninstallActivity activity = Robolectric.buildActivity(UninstallActivity.class,
                UninstallActivity.createIntent(app)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_uninstall_apps);
        AppMetaboAdapter adapter = (AppMetaboAdapter) list.getAdapter();
        // Four apps plus three section headers make seven items. In viewTypes, 1 marks a header
        // and 2 an app.
        TestUtil.waitFor(() -> adapter.getItemCount() == 7);
        // sections 3, 1, 0 before their runs of apps, highest score first
        assertEquals(Arrays.asList(1, 2, 1, 2, 2, 1, 2), viewTypes(adapter));
        // App rows sit at positions 1, 3, 4 and 6, each after its header, in score order 900, 500,
        // 400, 0.
        assertEquals(Arrays.asList("Heavy", "Light", "Lighter", "Fresh"), Arrays.asList(
                adapter.getApp(1).name, adapter.getApp(3).name, adapter.getApp(4).name, adapter.getApp(6).name));

        // an app with no metabo row shows measuring
        Dialog dialog = tap(activity, list, 6);
        TestUtil.waitFor(() -> dialog.findViewById(R.id.view_measuring).getVisibility() == View.VISIBLE);
        assertEquals("Fresh", text(dialog, R.id.text_app_name));
        assertEquals(Arrays.asList(0, 0, 0, 0), indicators(dialog));
        assertEquals(View.GONE, dialog.findViewById(R.id.text_last_used_at).getVisibility());
        dialog.findViewById(R.id.btn_close_metabo_detail).performClick();
        // Flushing fragment transactions after the close removes the old dialog fragment, so the
        // next tap's lookup by tag finds the new one.
        activity.getSupportFragmentManager().executePendingTransactions();

        Dialog detail = tap(activity, list, 1);
        // Waits until the detail has loaded Heavy's metabo and usage rows before exact values are
        // read.
        TestUtil.waitFor(() -> indicators(detail).get(0) == 1 && "Heavy".equals(text(detail, R.id.text_app_name))
                && detail.findViewById(R.id.text_last_used_at).getVisibility() == View.VISIBLE);
        assertEquals("最後に使ったのは2日前です", text(detail, R.id.text_last_used_at));
        // battery and storage are inverted, usage and popularity are not
        assertEquals(Arrays.asList(1, 2, 3, 4), indicators(detail));
        assertEquals(View.GONE, detail.findViewById(R.id.view_measuring).getVisibility());

        // Uninstall starts ACTION_DELETE for a result, with Heavy's package URI as data.
        detail.findViewById(R.id.btn_uninstall_app).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, request.intent.getAction());
        assertEquals("package:com.example.heavy", request.intent.getDataString());
        // Cancelled: the app is still installed, so nothing counts.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(4, RewardCounter.getUninstallCount(app));
        assertTrue(detail.isShowing());
        // Pending main-thread work runs before the button is tapped a second time.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.btn_uninstall_app).performClick();
        request = shadowOf(activity).getNextStartedActivityForResult();
        // The package is removed from the shadow package manager before the OK result arrives, so
        // the activity finds it uninstalled.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("com.example.heavy", "com.example.heavy.Main"));
        shadowOf(app.getPackageManager()).removePackage("com.example.heavy");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);

        // Heavy and its now-empty section header both drop out, so 7 - 2 = 5 items and Light moves
        // up to position 1. The counter goes from 4 to 5, and the fifth uninstall awards
        // collection 6.
        TestUtil.waitFor(() -> adapter.getItemCount() == 5);
        assertEquals("Light", adapter.getApp(1).name);
        assertEquals(5, RewardCounter.getUninstallCount(app));
        assertTrue(TestUtil.collection(6).newFlag);
    }

    @Test
    public void uninstallingTheLastAppEmptiesTheList() {
        BriteDatabase db = DatabaseManager.getDatabase(DatabaseManager.getSqlBrite(), DatabaseManager.getHelper(app));
        install(db, "com.example.only", "Only", 700);
        UninstallActivity activity = Robolectric.buildActivity(UninstallActivity.class,
                UninstallActivity.createIntent(app)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_uninstall_apps);
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 2);

        tap(activity, list, 1).findViewById(R.id.btn_uninstall_app).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("com.example.only", "com.example.only.Main"));
        shadowOf(app.getPackageManager()).removePackage("com.example.only");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);

        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 0);
        TestUtil.layout(list);
        assertEquals(0, list.getChildCount());
    }

    /**
     * Installs the package and, for a positive score, writes a metabo row with the fixed values
     * 0.05, 0.25, 0.5 and 0.2 plus the given score. These values produce Heavy's expected
     * indicators 1, 2, 3, 4, and CONFLICT_REPLACE overwrites an existing row for the same key.
     */
    private void install(BriteDatabase db, String packageName, String label, int score) {
        TestUtil.install(packageName, label, 0, 0L);
        if (score > 0) {
            db.insert("metabo", Metabo.createValues(packageName, 0.05f, 0.25f, 0.5f, 0.2f, score, "now"),
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * The view type of every adapter position, in order.
     */
    private static List<Integer> viewTypes(AppMetaboAdapter adapter) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        return types;
    }

    /**
     * Lays the list out so the view holder exists, clicks the row, then flushes fragment
     * transactions so MetaboDetailDialog is attached before it is looked up by tag.
     */
    private static Dialog tap(UninstallActivity activity, RecyclerView list, int position) {
        TestUtil.layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        return ((MetaboDetailDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(MetaboDetailDialog.TAG)).getDialog();
    }

    /**
     * Indicator values in the fixed order battery, storage, usage, popularity, which the expected
     * lists follow.
     */
    private static List<Integer> indicators(Dialog dialog) {
        List<Integer> values = new ArrayList<>();
        for (int id : new int[]{R.id.indicator_battery, R.id.indicator_storage, R.id.indicator_usage, R.id.indicator_popularity}) {
            values.add(((MetaboIndicatorView) dialog.findViewById(id)).getValue());
        }
        return values;
    }
}
