package jp.co.alvador.trimtab.app.android.service;

import c.c.e;

import jp.co.alvador.trimtab.app.android.network.api.AppApi;
import jp.co.alvador.trimtab.y.android.network.request.UserParam;

/**
 * Sends each UserParam to fetchRecommendations on the AppApi captured at creation.
 */
final class UserParamFunc implements e {
    private final AppApi apiClient;

    private UserParamFunc(AppApi apiClient) {
        this.apiClient = apiClient;
    }

    public static e create(AppApi apiClient) {
        return new UserParamFunc(apiClient);
    }


    @Override
    public Object call(Object object) {
        // Input that is not a UserParam throws ClassCastException.
        UserParam userParam = (UserParam) object;
        return apiClient.fetchRecommendations(userParam);
    }
}
