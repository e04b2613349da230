/*
 * A single shared Func1 that casts its input to a List and wraps it with Observable.from, so
 * elements are emitted one by one in list order.
 */
package jp.co.alvador.trimtab.app.android.service;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class ListToObservableMapper implements Func1 {
    private static final ListToObservableMapper INSTANCE = new ListToObservableMapper();

    private ListToObservableMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }


    @Override
    public Object call(Object o) {
        List list = (List) o;
        return Observable.from(list);
    }
}
