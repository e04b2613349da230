package jp.co.alvador.trimtab.app.android.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import jp.co.alvador.trimtab.app.android.network.api.OfferIdApi;
import jp.co.alvador.trimtab.y.android.power.white.R;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for offer ids once and returns the same instance afterwards.
 */
public class ApiServiceFactory {

    private static OfferIdApi service;

    public static OfferIdApi getService(Context context) {
        if (service != null) {
            return service;
        }

        // Retrofit requires this base URL to end with "/", and OfferIdApi's relative path is
        // resolved against it.
        service = create(context, context.getString(R.string.api_offer_root), OfferIdApi.class);
        return service;
    }

    /** Builds a Retrofit service of the given type against baseUrl. */
    static <T> T create(Context context, String baseUrl, Class<T> api) {
        OkHttpClient client = ApiClientFactory.getClient(context);

        // newBuilder() shares the base client's cache and connection pool; the header interceptor
        // applies only to this derived client.
        client = client.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Both JSON headers are added to every request, GETs included.
                Request newRequest = chain.request().newBuilder()
                        .addHeader("Accept", "application/json")
                        .addHeader("Content-type", "application/json")
                        .build();
                return chain.proceed(newRequest);
            }
        }).build();

        Gson gson = new GsonBuilder().create();
        // RxJava adapter and Gson converter match the return types declared in the service interface.
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build().create(api);
    }
}
