/*
 * Only one instance exists, built when the class loads and handed out by getInstance; call casts
 * its argument, so anything other than a PopularityResponse throws ClassCastException.
 */
package jp.co.alvador.trimtab.app.android.service;

import rx.functions.Func1;

import jp.co.alvador.trimtab.y.android.network.response.PopularityResponse;

/**
 * A stateless singleton that unwraps a PopularityResponse into its items.
 */
final class PopularityMapper implements Func1 {
    private static final PopularityMapper INSTANCE = new PopularityMapper();

    private PopularityMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }


    @Override
    public Object call(Object popularityResponse) {
        return ((PopularityResponse) popularityResponse).items;
    }
}
