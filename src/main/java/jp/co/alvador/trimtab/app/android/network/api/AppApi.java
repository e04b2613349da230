package jp.co.alvador.trimtab.app.android.network.api;

import jp.co.alvador.trimtab.y.android.network.request.UserParam;
import jp.co.alvador.trimtab.y.android.network.response.AppItemsResponse;
import jp.co.alvador.trimtab.y.android.network.response.PopularityResponse;
import jp.co.alvador.trimtab.y.android.network.response.RecommendationResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The paths begin with "/", so Retrofit keeps only the host of the base URL and drops any base
 * path.
 */
public interface AppApi {

    /**
     * Query key shared by the two GET calls; they expect comma-joined app ids or package names.
     */
    public static final String APP_IDS = "app_ids";

    @GET("/1/apps.json")
    Observable<AppItemsResponse> fetchApps(@Query(APP_IDS) String appIds);

    @POST("/1/recommendations.json")
    Observable<RecommendationResponse> fetchRecommendations(@Body UserParam userParam);

    @GET("/1/popularities.json")
    Observable<PopularityResponse> fetchPopularities(@Query(APP_IDS) String appIds);
}
