package jp.co.alvador.trimtab.app.android.service;

import c.c.e;

import jp.co.alvador.trimtab.y.android.model.App;

/**
 * A stateless singleton that maps an App through MainService.packageNameOf.
 */
final class AppConverter implements e {
    private static final AppConverter INSTANCE = new AppConverter();

    private AppConverter() {
    }

    public static e getInstance() {
        return INSTANCE;
    }


    @Override
    public Object call(Object app) {
        return MainService.packageNameOf((App) app);
    }
}
