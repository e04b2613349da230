/*
 * Exercises the running-app list in TaskActivity. Three installed packages are given fake running
 * processes, the activity loads them into TaskAdapter, and the test kills one row and then the
 * rest. Each step is checked against the shadow ActivityManager, the task-kill counter and
 * collection 2's new mark. Finally, an empty app list must leave no rows.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import jp.co.alvador.trimtab.TestUtil;
import jp.co.alvador.trimtab.android.util.RewardCounter;
import jp.co.alvador.trimtab.android.util.TrialManager;
import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.preference.ActionCountPreferences;
import jp.co.alvador.trimtab.y.android.ui.adapter.TaskAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each test starts from a fresh install with the trial set.
     */
    @Before
    public void freshInstall() {
        TestUtil.freshInstall();
        TrialManager.getInstance().setTrial(app);
    }

    /**
     * Deletes TestUtil.PS_FILE after each test, so the process lines written by runningProcesses
     * do not carry into later tests.
     */
    @After
    public void clearProcessTable() {
        TestUtil.PS_FILE.delete();
    }

    @Test
    public void listsRunningAppsAndKillsOneThenAll() throws Exception {
        TestUtil.install("com.example.plain", "com.example.plain", 0, 0L);
        TestUtil.install("com.example.other", "com.example.other", 0, 0L);
        TestUtil.install("com.example.third", "com.example.third", 0, 0L);
        // Each installed package gets a process line; pids and package names are given as strings
        // of the form "pid package".
        TestUtil.runningProcesses("2001 com.example.plain", "2002 com.example.other", "2003 com.example.third");
        ShadowActivityManager activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // two kills so far: killing one and then the other two makes five
        ActionCountPreferences.create(app).setTaskKillCount(2);

        TaskActivity activity = Robolectric.buildActivity(TaskActivity.class, TaskActivity.createIntent(app)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_task_apps);
        TaskAdapter adapter = (TaskAdapter) list.getAdapter();
        // The list loads asynchronously. Once all three rows are in, the loading image must be
        // gone.
        TestUtil.waitFor(() -> adapter.getItemCount() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.image_task_loading).getVisibility());

        // Laying the list out before and after the click makes sure view holders exist and show
        // the killed state.
        TestUtil.layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_kill_task).performClick();
        TestUtil.layout(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertFalse(row.findViewById(R.id.btn_kill_task).isEnabled());
        assertEquals(View.VISIBLE, row.findViewById(R.id.image_task_kill_done).getVisibility());
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_kill_task).isEnabled());
        // The shadow keeps the package last passed to a kill, so here it is app 0 and after
        // kill-all it is app 2, the last one killed.
        assertEquals(adapter.getApp(0).packageName, activityManager.getBackgroundPackage());
        // 2 + 1 = 3 keeps collection 2 below its goal of five kills, so it is not new yet.
        assertEquals(3, RewardCounter.getTaskKillCount(app));
        assertFalse(TestUtil.collection(2).newFlag);

        // One kill per app left, not one per tap.
        activity.findViewById(R.id.btn_kill_all_tasks).performClick();
        assertEquals(adapter.getApp(2).packageName, activityManager.getBackgroundPackage());
        // Kill-all kills only the two apps still active: 3 + 2 = 5, which awards collection 2 and
        // empties getActiveApps.
        assertEquals(5, RewardCounter.getTaskKillCount(app));
        assertTrue(TestUtil.collection(2).newFlag);
        assertTrue(adapter.getActiveApps().isEmpty());

        // An empty list leaves no rows behind.
        TestUtil.layout(list);
        // Replacing the apps with an empty list and laying out again must leave the RecyclerView
        // with no children.
        adapter.setApps(new ArrayList<>());
        TestUtil.layout(list);
        assertEquals(0, list.getChildCount());
    }
}
