package jp.co.alvador.trimtab.app.android.service;

import java.util.List;

import c.c.e;

/**
 * A stateless singleton. The input must be a List, which is passed to
 * MainService.joinItemPackageNames.
 */
final class ItemListMapper implements e {
    private static final ItemListMapper INSTANCE = new ItemListMapper();

    private ItemListMapper() {
    }

    public static e getInstance() {
        return INSTANCE;
    }


    @Override
    public Object call(Object o) {
        return MainService.joinItemPackageNames((List) o);
    }
}
