package jp.co.alvador.trimtab.app.android.service;

import c.c.e;

import jp.co.alvador.trimtab.y.android.network.response.RecommendationResponse;

/**
 * A stateless singleton that unwraps a RecommendationResponse through
 * MainService.getRecommendationItems.
 */
final class RecommendationMapper implements e {
    private static final RecommendationMapper INSTANCE = new RecommendationMapper();

    private RecommendationMapper() {
    }

    public static e getInstance() {
        return INSTANCE;
    }


    @Override
    public Object call(Object recommendationResponse) {
        // Any other input type throws ClassCastException.
        return MainService.getRecommendationItems((RecommendationResponse) recommendationResponse);
    }
}
