// Stand-in for Kochava's com.kochava.android.tracker.Feature (not served), under the short member
// names the code calls: static a(boolean) debug logging, static b(boolean) error logging, the
// tracker for an app id, and a() recording a session start. The tracker keeps its app id and a
// count of session starts in the shared preferences "com.kochava.android.tracker"; nothing is
// sent anywhere.
package com.kochava.android.tracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Feature {

    private static final String TAG = "Kochava";

    private static boolean debug;

    private final SharedPreferences prefs;
    private final String appId;

    public Feature(Context context, String appId) {
        this.prefs = context.getApplicationContext().getSharedPreferences(
                "com.kochava.android.tracker", Context.MODE_PRIVATE);
        this.appId = appId;
        prefs.edit().putString("app_id", appId).apply();
    }

    /** Turns debug logging on or off. */
    public static void a(boolean enabled) {
        debug = enabled;
    }

    /** Turns error logging on or off; this stand-in has no errors to log. */
    public static void b(boolean enabled) {
    }

    /** Records a session start for the app id. */
    public void a() {
        int sessions = prefs.getInt("sessions", 0) + 1;
        prefs.edit().putInt("sessions", sessions).apply();
        if (debug) {
            Log.d(TAG, "session " + sessions + " for " + appId);
        }
    }
}
