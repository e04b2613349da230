// Stand-in for the stats library's pe.rendarex.stats.Application (the library cannot be had):
// the application base class, with isMainProcess().
package pe.rendarex.stats;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class Application extends android.app.Application {

    /**
     * True when this process is the one named after the package (not a ":name" process).
     */
    public boolean isMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}
