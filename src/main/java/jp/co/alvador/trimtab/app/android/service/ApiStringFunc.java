package jp.co.alvador.trimtab.app.android.service;

import c.c.e;

import jp.co.alvador.trimtab.app.android.network.api.AppApi;

/**
 * Treats each input as a package string and fetches its popularities through the AppApi captured
 * at creation.
 */
final class ApiStringFunc implements e {
    private final AppApi apiClient;

    private ApiStringFunc(AppApi apiClient) {
        this.apiClient = apiClient;
    }

    public static e create(AppApi apiClient) {
        return new ApiStringFunc(apiClient);
    }


    @Override
    public Object call(Object object) {
        // Input that is not a String throws ClassCastException.
        String pkg = (String) object;
        return apiClient.fetchPopularities(pkg);
    }
}
