/*
 * Writes a debug message under tag TTY, but only when that tag is loggable at DEBUG.
 */
package jp.co.alvador.trimtab.android.util;

import android.util.Log;

public class DebugLog {
    public static void d(String message) {
        if (Log.isLoggable("TTY", Log.DEBUG)) {
            Log.d("TTY", message);
        }
    }
}
