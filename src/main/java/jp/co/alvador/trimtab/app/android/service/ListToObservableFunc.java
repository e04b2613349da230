package jp.co.alvador.trimtab.app.android.service;

import java.util.List;

import c.b_2;
import c.c.e;

/**
 * A stateless singleton whose call body is the same as ListToObservableMapper.
 */
final class ListToObservableFunc implements e {
    private static final ListToObservableFunc INSTANCE = new ListToObservableFunc();

    private ListToObservableFunc() {
    }

    public static e getInstance() {
        return INSTANCE;
    }


    @Override
    public Object call(Object o) {
        // The input must be a List; other types throw ClassCastException.
        List list = (List) o;
        return b_2.a((Iterable) list);
    }
}
