package jp.co.alvador.trimtab.android.util;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Holds no state, so one shared instance serves every chain.
 */
final class EntrySetFunc implements Func1<Map<String, Integer>, Observable<Map.Entry<String, Integer>>> {
    private static final EntrySetFunc instance = new EntrySetFunc();

    private EntrySetFunc() {
    }

    public static Func1<Map<String, Integer>, Observable<Map.Entry<String, Integer>>> getInstance() {
        return instance;
    }

    @Override
    public Observable<Map.Entry<String, Integer>> call(Map<String, Integer> entries) {
        return AppListLoader.toObservable(entries);
    }
}
