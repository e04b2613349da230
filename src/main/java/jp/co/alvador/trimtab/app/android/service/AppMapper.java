package jp.co.alvador.trimtab.app.android.service;

import rx.functions.Func1;

import jp.co.alvador.trimtab.y.android.model.App;

/**
 * A stateless singleton that maps an App to its package name.
 */
final class AppMapper implements Func1<App, String> {
    private static final AppMapper INSTANCE = new AppMapper();

    private AppMapper() {
    }

    public static Func1<App, String> getInstance() {
        return INSTANCE;
    }


    @Override
    public String call(App o) {
        return o.packageName;
    }
}
