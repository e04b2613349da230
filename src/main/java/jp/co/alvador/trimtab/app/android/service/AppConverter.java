package jp.co.alvador.trimtab.app.android.service;

import rx.functions.Func1;

import jp.co.alvador.trimtab.y.android.model.App;

/**
 * A stateless singleton that maps an App to its package name.
 */
final class AppConverter implements Func1 {
    private static final AppConverter INSTANCE = new AppConverter();

    private AppConverter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }


    @Override
    public Object call(Object app) {
        return ((App) app).packageName;
    }
}
