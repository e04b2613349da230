package jp.co.alvador.trimtab.y.android.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.alvador.trimtab.y.android.model.OfferId;

/**
 * Maps the "offer_ids" key; null when the key is absent.
 */
public class OfferIdResponse {

    @SerializedName("offer_ids")
    public List<OfferId> offerIds;
}
