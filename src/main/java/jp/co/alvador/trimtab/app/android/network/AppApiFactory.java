/*
 * The first call builds the service from the api_root string in its context's resources and caches
 * it in a static field. Later calls return that instance and ignore their context.
 */
package jp.co.alvador.trimtab.app.android.network;

import android.content.Context;

import jp.co.alvador.trimtab.app.android.network.api.AppApi;
import jp.co.alvador.trimtab.y.android.power.white.R;

/**
 * Builds the Retrofit service for the app API once and returns the same instance afterwards.
 */
public class AppApiFactory {

    private static AppApi appApi;

    public static AppApi getAppApi(Context context) {
        if (appApi != null) {
            return appApi;
        }
        appApi = ApiServiceFactory.create(context, context.getString(R.string.api_root), AppApi.class);
        return appApi;
    }
}
