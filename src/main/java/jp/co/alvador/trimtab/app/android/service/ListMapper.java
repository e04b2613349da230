package jp.co.alvador.trimtab.app.android.service;

import java.util.List;

import c.c.e;

/**
 * A stateless singleton. The input must be a List, which is passed to
 * MainService.joinPackageNames.
 */
final class ListMapper implements e {
    private static final ListMapper INSTANCE = new ListMapper();

    private ListMapper() {
    }

    public static e getInstance() {
        return INSTANCE;
    }


    @Override
    public Object call(Object object) {
        return MainService.joinPackageNames(((List) object));
    }
}
