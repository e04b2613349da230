package jp.co.alvador.trimtab.app.android.service;

import java.util.List;

import rx.functions.Func1;

import jp.co.alvador.trimtab.y.android.model.AppItem;

import jp.co.alvador.trimtab.y.android.network.response.AppItemsResponse;

/**
 * Holds no state, so one shared instance serves every caller.
 */
final class AppItemsMapper implements Func1<AppItemsResponse, List<AppItem>> {
    private static final AppItemsMapper INSTANCE = new AppItemsMapper();

    private AppItemsMapper() {
    }

    public static Func1<AppItemsResponse, List<AppItem>> getInstance() {
        return INSTANCE;
    }


    @Override
    public List<AppItem> call(AppItemsResponse appItemsResponse) {
        return appItemsResponse.items;
    }
}
