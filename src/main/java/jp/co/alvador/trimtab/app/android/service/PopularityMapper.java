package jp.co.alvador.trimtab.app.android.service;

import c.c.e;

import jp.co.alvador.trimtab.y.android.network.response.PopularityResponse;

/**
 * A stateless singleton that unwraps a PopularityResponse through MainService.getPopularityItems.
 */
final class PopularityMapper implements e {
    private static final PopularityMapper INSTANCE = new PopularityMapper();

    private PopularityMapper() {
    }

    public static e getInstance() {
        return INSTANCE;
    }


    @Override
    public Object call(Object popularityResponse) {
        // Any other input type throws ClassCastException.
        return MainService.getPopularityItems((PopularityResponse) popularityResponse);
    }
}
