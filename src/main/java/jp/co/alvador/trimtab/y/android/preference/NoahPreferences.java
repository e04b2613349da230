/*
 * Keeps a string id and a committed flag in a private preferences file with a .noah suffix. The
 * flag reads false until set, and writes are saved asynchronously with apply.
 */
package jp.co.alvador.trimtab.y.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class NoahPreferences {
    private SharedPreferences prefs;

    private NoahPreferences(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + ".noah", Context.MODE_PRIVATE);
    }

    public boolean isCommitted() {
        return prefs.getBoolean("noah_committed", false);
    }

    public void setNoahId(String id) {
        prefs.edit().putString("noah_id", id).apply();
    }

    public void setCommitted(boolean committed) {
        prefs.edit().putBoolean("noah_committed", committed).apply();
    }

    public static NoahPreferences create(Context context) {
        return new NoahPreferences(context);
    }
}
