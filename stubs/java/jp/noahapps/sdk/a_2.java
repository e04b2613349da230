/*
 * Stand-in for the offer SDK (jp.noahapps.sdk), which cannot be had here. It keeps only the members
 * the app calls: connect answers 900 when an app id and secret key are given, else 901; commit
 * answers 900 the first time an offer id is committed on this device and 600 after, from its own
 * record in shared preferences; the Noah id is made once and kept there too. Answers come on the
 * main thread, to the connected activity only while it is not paused.
 */
package jp.noahapps.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class a_2 {

    private static final int STATUS_SUCCESS = 900;
    private static final int STATUS_FAILURE = 901;
    private static final int STATUS_COMMIT_OVER = 600;

    /** onConnect listener. */
    public interface e {
        void onConnect(int status);
    }

    /** onCommit listener. */
    public interface f {
        void onCommit(int status, String offerId);
    }

    private static final String PREFS = "jp.noahapps.sdk";
    private static final String KEY_NOAH_ID = "noah_id";
    private static final String KEY_COMMITTED = "committed_offer_ids";

    private static boolean debugMode;
    private static Context appContext;
    private static Activity activity;
    private static boolean connected;

    private a_2() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void connect(final Activity target, String appId, String secretKey, int flags) {
        activity = target;
        appContext = target.getApplicationContext();
        connected = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(secretKey);
        final int status = connected ? STATUS_SUCCESS : STATUS_FAILURE;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity == target && target instanceof e) {
                    ((e) target).onConnect(status);
                }
            }
        });
    }

    public static void commit(final String offerId) {
        final Activity target = activity;
        int status;
        if (!connected || appContext == null) {
            status = STATUS_FAILURE;
        } else {
            SharedPreferences prefs = prefs();
            Set<String> committed = new HashSet<>(prefs.getStringSet(KEY_COMMITTED, new HashSet<String>()));
            if (committed.add(offerId)) {
                prefs.edit().putStringSet(KEY_COMMITTED, committed).apply();
                status = STATUS_SUCCESS;
            } else {
                status = STATUS_COMMIT_OVER;
            }
        }
        final int answer = status;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null && activity == target && target instanceof f) {
                    ((f) target).onCommit(answer, offerId);
                }
            }
        });
    }

    public static void onPause() {
        activity = null;
    }

    public static String getNoahID() {
        SharedPreferences prefs = prefs();
        String id = prefs.getString(KEY_NOAH_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_NOAH_ID, id).apply();
        }
        return id;
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
