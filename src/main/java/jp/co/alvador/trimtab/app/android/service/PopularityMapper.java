package jp.co.alvador.trimtab.app.android.service;

import java.util.List;

import rx.functions.Func1;

import jp.co.alvador.trimtab.y.android.model.Popularity;

import jp.co.alvador.trimtab.y.android.network.response.PopularityResponse;

/**
 * A stateless singleton that unwraps a PopularityResponse into its items.
 */
final class PopularityMapper implements Func1<PopularityResponse, List<Popularity>> {
    private static final PopularityMapper INSTANCE = new PopularityMapper();

    private PopularityMapper() {
    }

    public static Func1<PopularityResponse, List<Popularity>> getInstance() {
        return INSTANCE;
    }


    @Override
    public List<Popularity> call(PopularityResponse popularityResponse) {
        return popularityResponse.items;
    }
}
