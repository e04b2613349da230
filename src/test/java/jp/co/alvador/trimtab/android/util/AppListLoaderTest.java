/*
 * Checks the filter in AppListLoader.loadRunningApps. Five packages are installed and four of them
 * get process lines, but the result must keep only the ordinary third-party one.
 */
package jp.co.alvador.trimtab.android.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.alvador.trimtab.TestUtil;
import jp.co.alvador.trimtab.y.android.model.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppListLoaderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Removes the process table written by runningProcesses, so it does not reach later tests.
     */
    @After
    public void tearDown() {
        TestUtil.PS_FILE.delete();
    }

    @Test
    public void runningAppsLeaveOutSystemFamilyAndServiceProcesses() throws Exception {
        // idle is installed but has no process, and system carries FLAG_SYSTEM. other shares the
        // app's own package prefix, and service owns pid 5004, which is reported as a running
        // service; each of these must be left out.
        TestUtil.install("com.example.plain", "com.example.plain", 0, 0L);
        TestUtil.install("com.example.system", "com.example.system", ApplicationInfo.FLAG_SYSTEM, 0L);
        TestUtil.install("jp.co.alvador.trimtab.other", "jp.co.alvador.trimtab.other", 0, 0L);
        TestUtil.install("com.example.service", "com.example.service", 0, 0L);
        TestUtil.install("com.example.idle", "com.example.idle", 0, 0L);
        TestUtil.runningProcesses("5001 com.example.plain", "5002 com.example.system",
                "5003 jp.co.alvador.trimtab.other", "5004 com.example.service");
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.pid = 5004;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(service));

        // Blocks for the first emitted list and keeps only the package names, so contents and
        // order can be compared.
        List<String> running = new ArrayList<>();
        for (App a : AppListLoader.loadRunningApps(app).toBlocking().first()) {
            running.add(a.packageName);
        }

        assertEquals(Collections.singletonList("com.example.plain"), running);
    }
}
