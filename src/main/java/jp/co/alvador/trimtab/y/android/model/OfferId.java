/*
 * Holds the offer id and creation time that Gson reads from a web API response.
 */
package jp.co.alvador.trimtab.y.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * WEBAPIを使ったレスポンスのためのクラスです。
 *
 */
public class OfferId {
	@SerializedName("offer_id")
	public String offerId;
	@SerializedName("created_at")
	public String createdAt;
}
