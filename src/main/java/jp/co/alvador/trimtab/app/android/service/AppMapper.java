package jp.co.alvador.trimtab.app.android.service;

import c.c.e;

import jp.co.alvador.trimtab.y.android.model.App;

/**
 * A stateless singleton that maps an App through MainService.appPackageName.
 */
final class AppMapper implements e {
    private static final AppMapper INSTANCE = new AppMapper();

    private AppMapper() {
    }

    public static e getInstance() {
        return INSTANCE;
    }


    @Override
    public Object call(Object o) {
        return MainService.appPackageName((App) o);
    }
}
