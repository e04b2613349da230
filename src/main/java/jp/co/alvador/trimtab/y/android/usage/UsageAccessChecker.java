/*
 * Reports whether the user has granted this app usage access by asking AppOpsManager for the
 * usage-stats app-op mode of this process's uid and package name.
 */
package jp.co.alvador.trimtab.y.android.usage;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

/**
 * Usage access is the usage-stats app-op, which the user grants in the system settings; it exists
 * from API 21.
 */
@TargetApi(21)
public final class UsageAccessChecker {

    private UsageAccessChecker() {
    }

    /**
     * True only when this app's usage-stats app-op is allowed.
     */
    public static boolean isGranted(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns an error mode instead of throwing, so a uid and package that
        // don't match read as not granted.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName());
        // Every mode other than MODE_ALLOWED, MODE_DEFAULT included, gives false.
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
