package jp.co.alvador.trimtab.app.android.service;

import java.util.List;

import rx.functions.Func1;

import jp.co.alvador.trimtab.android.util.ShareUtils;

/**
 * A stateless singleton that joins a list of app ids with commas.
 */
final class ItemListMapper implements Func1 {
    private static final ItemListMapper INSTANCE = new ItemListMapper();

    private ItemListMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }


    @Override
    public Object call(Object o) {
        return ShareUtils.join(",", (List) o);
    }
}
