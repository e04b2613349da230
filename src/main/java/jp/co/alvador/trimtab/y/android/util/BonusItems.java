/*
 * Supplies the bonus items as the running-apps list from AppListLoader, emitted through an Rx
 * Observable the caller subscribes to; the class holds no state and can't be instantiated.
 */
package jp.co.alvador.trimtab.y.android.util;

import android.content.Context;

import java.util.List;

import jp.co.alvador.trimtab.android.util.AppListLoader;
import jp.co.alvador.trimtab.y.android.model.App;

import rx.Observable;

/**
 * Items that add to the status score: the running user apps, each counted for 5 points.
 */
public final class BonusItems {

    private BonusItems() {
    }

    public static Observable<List<App>> load(Context context) {
        return AppListLoader.loadRunningApps(context);
    }
}
