package jp.co.alvador.trimtab.app.android.service;

import rx.functions.Func1;

import jp.co.alvador.trimtab.y.android.model.App;

/**
 * A stateless singleton that maps an App to its package name.
 */
final class AppMapper implements Func1 {
    private static final AppMapper INSTANCE = new AppMapper();

    private AppMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }


    @Override
    public Object call(Object o) {
        return ((App) o).packageName;
    }
}
