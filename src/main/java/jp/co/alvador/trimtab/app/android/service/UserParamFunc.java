/*
 * Adapts an AppApi to Func1: each call casts its input to a UserParam and returns the result of
 * fetchRecommendations; input of any other type throws ClassCastException.
 */
package jp.co.alvador.trimtab.app.android.service;

import rx.functions.Func1;

import jp.co.alvador.trimtab.app.android.network.api.AppApi;
import jp.co.alvador.trimtab.y.android.network.request.UserParam;

final class UserParamFunc implements Func1 {
    private final AppApi apiClient;

    private UserParamFunc(AppApi apiClient) {
        this.apiClient = apiClient;
    }

    public static Func1 create(AppApi apiClient) {
        return new UserParamFunc(apiClient);
    }


    @Override
    public Object call(Object userParam) {
        return apiClient.fetchRecommendations((UserParam) userParam);
    }
}
