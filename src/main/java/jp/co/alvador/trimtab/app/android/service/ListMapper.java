package jp.co.alvador.trimtab.app.android.service;

import java.util.List;

import rx.functions.Func1;

import jp.co.alvador.trimtab.android.util.ShareUtils;

/**
 * A stateless singleton that joins a list of package names with commas.
 */
final class ListMapper implements Func1 {
    private static final ListMapper INSTANCE = new ListMapper();

    private ListMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }


    @Override
    public Object call(Object object) {
        return ShareUtils.join(",", ((List) object));
    }
}
