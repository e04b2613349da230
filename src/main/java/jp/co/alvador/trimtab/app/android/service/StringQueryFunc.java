package jp.co.alvador.trimtab.app.android.service;

import c.c.e;

import jp.co.alvador.trimtab.app.android.network.api.AppApi;

/**
 * Treats each input as a query string and fetches matching apps through the AppApi captured at
 * creation.
 */
final class StringQueryFunc implements e {
    private final AppApi apiClient;

    private StringQueryFunc(AppApi apiClient) {
        this.apiClient = apiClient;
    }

    public static e create(AppApi apiClient) {
        return new StringQueryFunc(apiClient);
    }


    @Override
    public Object call(Object string) {
        // Input that is not a String throws ClassCastException.
        String query = (String) string;
        return apiClient.fetchApps(query);
    }
}
