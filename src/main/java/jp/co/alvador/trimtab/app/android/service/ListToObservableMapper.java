package jp.co.alvador.trimtab.app.android.service;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import jp.co.alvador.trimtab.y.android.model.App;

/**
 * A stateless singleton whose call body is the same as ListToObservableFunc.
 */
final class ListToObservableMapper implements Func1<List<App>, Observable<App>> {
    private static final ListToObservableMapper INSTANCE = new ListToObservableMapper();

    private ListToObservableMapper() {
    }

    public static Func1<List<App>, Observable<App>> getInstance() {
        return INSTANCE;
    }


    @Override
    public Observable<App> call(List<App> o) {
        List<App> list = o;
        return Observable.from(list);
    }
}
