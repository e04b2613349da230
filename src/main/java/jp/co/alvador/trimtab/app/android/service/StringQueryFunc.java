/*
 * Adapts an AppApi to Func1: each call casts its input to a String of app ids and returns what
 * fetchApps gives for it.
 */
package jp.co.alvador.trimtab.app.android.service;

import rx.functions.Func1;

import jp.co.alvador.trimtab.app.android.network.api.AppApi;

final class StringQueryFunc implements Func1 {
    private final AppApi apiClient;

    private StringQueryFunc(AppApi apiClient) {
        this.apiClient = apiClient;
    }

    public static Func1 create(AppApi apiClient) {
        return new StringQueryFunc(apiClient);
    }


    @Override
    public Object call(Object appIds) {
        return apiClient.fetchApps((String) appIds);
    }
}
