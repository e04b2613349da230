package jp.co.alvador.trimtab.app.android.network.api;

import jp.co.alvador.trimtab.y.android.network.response.OfferIdResponse;

import retrofit2.Response;
import retrofit2.http.GET;
import rx.Observable;

/**
 * The relative path resolves under the base URL, and the Response wrapper exposes the status code
 * alongside the body.
 */
public interface OfferIdApi {

    @GET("offer_ids.json")
    Observable<Response<OfferIdResponse>> fetchOfferIds();
}
