package jp.co.alvador.trimtab.y.android.network.response;

import java.util.List;

import jp.co.alvador.trimtab.y.android.model.Popularity;

/**
 * Gson fills items from the "items" key and leaves it null when the key is absent.
 */
public class PopularityResponse {

    public List<Popularity> items;
}
