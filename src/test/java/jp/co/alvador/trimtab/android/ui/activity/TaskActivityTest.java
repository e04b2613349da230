package jp.co.alvador.trimtab.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import jp.co.alvador.trimtab.TestUtil;
import jp.co.alvador.trimtab.android.util.RewardCounter;
import jp.co.alvador.trimtab.android.util.TrialManager;
import jp.co.alvador.trimtab.y.android.model.Data;
import jp.co.alvador.trimtab.y.android.model.OjiCollection;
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

    /** The process table the stand-in ps in stubs/bin prints (see the script's header). */
    private static final File PS_FILE = new File("target/ps-processes.txt");

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() {
        TestUtil.freshInstall();
        TrialManager.getInstance().setTrial(app);
    }

    @After
    public void clearProcessTable() {
        PS_FILE.delete();
    }

    @Test
    public void listsPlainUserAppsAndKillsOneThenAll() throws Exception {
        TestUtil.install("com.example.plain", "com.example.plain", 0, 0L);
        TestUtil.install("com.example.other", "com.example.other", 0, 0L);
        TestUtil.install("com.example.service", "com.example.service", 0, 0L);
        TestUtil.install("com.example.system", "com.example.system", ApplicationInfo.FLAG_SYSTEM, 0L);
        Files.write(PS_FILE.toPath(), Arrays.asList("2001 com.example.plain", "2002 com.example.other",
                "2003 com.example.service", "2004 com.example.system"), StandardCharsets.UTF_8);
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.pid = 2003;
        ShadowActivityManager activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        activityManager.setServices(Collections.singletonList(service));
        // three kills so far: the second kill here is the fifth
        ActionCountPreferences.create(app).setTaskKillCount(3);
        Data.getInstance().checkCollection(app, 2);

        TaskActivity activity = Robolectric.buildActivity(TaskActivity.class, TaskActivity.createIntent(app)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_task_apps);
        TaskAdapter adapter = (TaskAdapter) list.getAdapter();
        TestUtil.waitFor(() -> adapter.getItemCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.image_task_loading).getVisibility());
        assertEquals(new HashSet<>(Arrays.asList("com.example.plain", "com.example.other")),
                new HashSet<>(Arrays.asList(adapter.getApp(0).packageName, adapter.getApp(1).packageName)));

        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_kill_task).performClick();
        layout(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertFalse(row.findViewById(R.id.btn_kill_task).isEnabled());
        assertEquals(View.VISIBLE, row.findViewById(R.id.image_task_kill_done).getVisibility());
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_kill_task).isEnabled());
        assertEquals(adapter.getApp(0).packageName, activityManager.getBackgroundPackage());
        assertEquals(4, RewardCounter.getFirstCount(app));
        assertFalse(collection(2).newFlag);

        activity.findViewById(R.id.btn_kill_all_tasks).performClick();
        assertEquals(adapter.getApp(1).packageName, activityManager.getBackgroundPackage());
        assertEquals(5, RewardCounter.getFirstCount(app));
        assertTrue(collection(2).newFlag);
        assertTrue(adapter.getActiveApps().isEmpty());
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
    }

    private OjiCollection collection(long id) {
        for (OjiCollection collection : Data.getInstance().ojiCollections(app).toBlocking().first()) {
            if (collection.id == id) {
                return collection;
            }
        }
        throw new AssertionError("no collection " + id);
    }
}
