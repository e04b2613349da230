/*
 * Stateless singleton Func1 for flatMap that turns the pid map emitted by LoadAppsAction into an
 * Observable of its entries.
 */
package jp.co.alvador.trimtab.android.util;

import java.util.Map;

final class EntrySetFunc implements rx.functions.Func1 {
    private static final EntrySetFunc instance = new EntrySetFunc();

    private EntrySetFunc() {
    }

    public static rx.functions.Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object pids) {
        return AppListLoader.toObservable((Map) pids);
    }
}
