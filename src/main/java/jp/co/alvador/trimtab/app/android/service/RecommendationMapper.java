package jp.co.alvador.trimtab.app.android.service;

import java.util.List;

import rx.functions.Func1;

import jp.co.alvador.trimtab.y.android.network.response.RecommendationResponse;

/**
 * A stateless singleton that unwraps a RecommendationResponse into its items.
 */
final class RecommendationMapper implements Func1<RecommendationResponse, List<String>> {
    private static final RecommendationMapper INSTANCE = new RecommendationMapper();

    private RecommendationMapper() {
    }

    public static Func1<RecommendationResponse, List<String>> getInstance() {
        return INSTANCE;
    }


    @Override
    public List<String> call(RecommendationResponse recommendationResponse) {
        return recommendationResponse.items;
    }
}
