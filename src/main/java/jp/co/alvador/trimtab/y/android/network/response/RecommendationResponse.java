package jp.co.alvador.trimtab.y.android.network.response;

import java.util.List;

/**
 * Plain strings, which MainService joins with commas to request app items.
 */
public class RecommendationResponse {

    public List<String> items;
}
