package jp.co.alvador.trimtab.app.android.service;

import rx.Observable;
import rx.functions.Func1;

import jp.co.alvador.trimtab.app.android.network.api.AppApi;
import jp.co.alvador.trimtab.y.android.network.response.AppItemsResponse;

/**
 * Treats each input as a query string and fetches matching apps through the AppApi captured at
 * creation.
 */
final class StringQueryFunc implements Func1<String, Observable<AppItemsResponse>> {
    private final AppApi apiClient;

    private StringQueryFunc(AppApi apiClient) {
        this.apiClient = apiClient;
    }

    public static Func1<String, Observable<AppItemsResponse>> create(AppApi apiClient) {
        return new StringQueryFunc(apiClient);
    }


    @Override
    public Observable<AppItemsResponse> call(String string) {
        String query = string;
        return apiClient.fetchApps(query);
    }
}
