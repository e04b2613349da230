/*
 * Adapts an AppApi to Func1: each call casts its input to a String of package names and returns
 * whatever fetchPopularities gives for it.
 */
package jp.co.alvador.trimtab.app.android.service;

import rx.functions.Func1;

import jp.co.alvador.trimtab.app.android.network.api.AppApi;

final class ApiStringFunc implements Func1 {
    private final AppApi apiClient;

    private ApiStringFunc(AppApi apiClient) {
        this.apiClient = apiClient;
    }

    public static Func1 create(AppApi apiClient) {
        return new ApiStringFunc(apiClient);
    }


    @Override
    public Object call(Object packageNames) {
        return apiClient.fetchPopularities((String) packageNames);
    }
}
