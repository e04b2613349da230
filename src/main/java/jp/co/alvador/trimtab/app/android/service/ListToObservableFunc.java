/*
 * A stateless shared Func1 that turns a List into an Observable emitting its elements in list
 * order; an empty list gives an Observable that just completes.
 */
package jp.co.alvador.trimtab.app.android.service;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class ListToObservableFunc implements Func1 {
    private static final ListToObservableFunc INSTANCE = new ListToObservableFunc();

    private ListToObservableFunc() {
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
