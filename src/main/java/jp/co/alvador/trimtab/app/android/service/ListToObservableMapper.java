package jp.co.alvador.trimtab.app.android.service;

import java.util.List;

import c.b_2;
import c.c.e;

/**
 * A stateless singleton whose call body is the same as ListToObservableFunc.
 */
final class ListToObservableMapper implements e {
    private static final ListToObservableMapper INSTANCE = new ListToObservableMapper();

    private ListToObservableMapper() {
    }

    public static e getInstance() {
        return INSTANCE;
    }


    @Override
    public Object call(Object o) {
        // Input that is not a List throws ClassCastException.
        List list = (List) o;
        return b_2.a((Iterable) list);
    }
}
