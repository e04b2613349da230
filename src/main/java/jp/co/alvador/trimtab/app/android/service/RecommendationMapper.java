/*
 * Only one instance exists, created when the class loads and returned by getInstance; call casts
 * its argument, so passing anything but a RecommendationResponse throws ClassCastException.
 */
package jp.co.alvador.trimtab.app.android.service;

import rx.functions.Func1;

import jp.co.alvador.trimtab.y.android.network.response.RecommendationResponse;

/**
 * A stateless singleton that unwraps a RecommendationResponse into its items.
 */
final class RecommendationMapper implements Func1 {
    private static final RecommendationMapper INSTANCE = new RecommendationMapper();

    private RecommendationMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }


    @Override
    public Object call(Object recommendationResponse) {
        return ((RecommendationResponse) recommendationResponse).items;
    }
}
