/*
 * A stateless shared Func1 that unwraps an AppItemsResponse into its items field; any input of
 * another type throws ClassCastException at the cast.
 */
package jp.co.alvador.trimtab.app.android.service;

import rx.functions.Func1;

import jp.co.alvador.trimtab.y.android.network.response.AppItemsResponse;

final class AppItemsMapper implements Func1 {
    private static final AppItemsMapper INSTANCE = new AppItemsMapper();

    private AppItemsMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }


    @Override
    public Object call(Object appItemsResponse) {
        return ((AppItemsResponse) appItemsResponse).items;
    }
}
