package jp.co.alvador.trimtab.app.android.service;

import c.c.e;

import jp.co.alvador.trimtab.y.android.network.response.AppItemsResponse;

/**
 * Holds no state, so one shared instance serves every caller.
 */
final class AppItemsMapper implements e {
    private static final AppItemsMapper INSTANCE = new AppItemsMapper();

    private AppItemsMapper() {
    }

    public static e getInstance() {
        return INSTANCE;
    }


    @Override
    public Object call(Object appItemsResponse) {
        // The input must be an AppItemsResponse; other types throw ClassCastException.
        return MainService.getAppItems((AppItemsResponse) appItemsResponse);
    }
}
