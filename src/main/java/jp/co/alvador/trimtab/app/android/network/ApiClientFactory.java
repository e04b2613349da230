package jp.co.alvador.trimtab.app.android.network;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Holds one shared OkHttpClient for the process; every caller, including ApiServiceFactory, builds
 * on this instance.
 */
public class ApiClientFactory {

    private static OkHttpClient client;

    public static OkHttpClient getClient(Context context) {
        // Lazily built with no locking, and the first caller's context supplies the cache
        // directory.
        if (client == null) {
            // Response cache limited to 2 * 1024 * 1024 = 2,097,152 bytes.
            Cache cache = new Cache(context.getCacheDir(), 2 * 1024 * 1024);

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // At NONE the interceptor logs nothing.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            client = new OkHttpClient.Builder()
                    .cache(cache)
                    .connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                    .writeTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                    .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                    .addInterceptor(loggingInterceptor)
                    .build();
        }
        return client;
    }
}
