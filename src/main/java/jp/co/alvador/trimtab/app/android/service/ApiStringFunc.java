package jp.co.alvador.trimtab.app.android.service;

import rx.Observable;
import rx.functions.Func1;

import jp.co.alvador.trimtab.app.android.network.api.AppApi;
import jp.co.alvador.trimtab.y.android.network.response.PopularityResponse;

/**
 * Treats each input as a package string and fetches its popularities through the AppApi captured
 * at creation.
 */
final class ApiStringFunc implements Func1<String, Observable<PopularityResponse>> {
    private final AppApi apiClient;

    private ApiStringFunc(AppApi apiClient) {
        this.apiClient = apiClient;
    }

    public static Func1<String, Observable<PopularityResponse>> create(AppApi apiClient) {
        return new ApiStringFunc(apiClient);
    }


    @Override
    public Observable<PopularityResponse> call(String object) {
        String pkg = object;
        return apiClient.fetchPopularities(pkg);
    }
}
