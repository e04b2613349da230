package jp.co.alvador.trimtab.app.android.service;

import rx.Observable;
import rx.functions.Func1;

import jp.co.alvador.trimtab.app.android.network.api.AppApi;
import jp.co.alvador.trimtab.y.android.network.request.UserParam;
import jp.co.alvador.trimtab.y.android.network.response.RecommendationResponse;

/**
 * Sends each UserParam to fetchRecommendations on the AppApi captured at creation.
 */
final class UserParamFunc implements Func1<UserParam, Observable<RecommendationResponse>> {
    private final AppApi apiClient;

    private UserParamFunc(AppApi apiClient) {
        this.apiClient = apiClient;
    }

    public static Func1<UserParam, Observable<RecommendationResponse>> create(AppApi apiClient) {
        return new UserParamFunc(apiClient);
    }


    @Override
    public Observable<RecommendationResponse> call(UserParam object) {
        UserParam userParam = object;
        return apiClient.fetchRecommendations(userParam);
    }
}
