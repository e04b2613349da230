package jp.co.alvador.trimtab.app.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import c.h_2;

import java.util.Calendar;
import java.util.List;

import jp.co.alvador.trimtab.y.android.db.DatabaseManager;
import jp.co.alvador.trimtab.y.android.model.App;
import jp.co.alvador.trimtab.y.android.model.AppItem;
import jp.co.alvador.trimtab.y.android.model.Popularity;
import jp.co.alvador.trimtab.app.android.network.AppApiFactory;
import jp.co.alvador.trimtab.app.android.network.api.AppApi;
import jp.co.alvador.trimtab.y.android.network.request.UserParam;
import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.tips.TipCategory;
import jp.co.alvador.trimtab.android.util.AppQuery;
import jp.co.alvador.trimtab.y.android.util.StringUtils;

/**
 * Bound service that supplies the app list, recommendations, popularities and greeting to its
 * clients.
 */
public class MainService extends Service {

    private LocalBinder binder = new LocalBinder();

    private com.b.a.a_2 dataStore;

    private AppApi appApi;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        dataStore = DatabaseManager.getDatabase(DatabaseManager.getLogger(),
                DatabaseManager.getHelper(getApplication()));

        appApi = AppApiFactory.getAppApi(getApplicationContext());
    }

    /**
     * The two launchable-app queries pass different flags to AppQuery; this is the one
     * popularities use.
     */
    public c.b_2<List<App>> loadApps() {
        return c.b_2.a(this::emitLaunchableApps);
    }

    private void emitLaunchableApps(h_2<? super List<App>> subscriber) {
        subscriber.a_(AppQuery.getLaunchableApps(getApplicationContext(), true, true));
        subscriber.e_();
    }

    /**
     * The birthdate is stored in UserParam's age field.
     */
    public c.b_2<List<AppItem>> fetchRecommendedItems(String sex, String birthdate, int limit) {
        c.b_2<List<App>> apps = c.b_2.a(this::emitFilteredLaunchableApps);
        // Recommendations are requested with the installed package names, then resolved to app items
        return apps
                .b(c.b_2::a)
                .c(app -> app.packageName)
                .i()
                .c(packageNames -> new UserParam(sex, birthdate, packageNames, limit))
                .b(appApi::fetchRecommendations)
                .c(response -> response.items)
                .c(appIds -> StringUtils.join(",", appIds))
                .b(appApi::fetchApps)
                .c(response -> response.items);
    }

    final void emitFilteredLaunchableApps(h_2<? super List<App>> subscriber) {
        subscriber.a_(AppQuery.getLaunchableApps(getApplicationContext(), false, true));
        subscriber.e_();
    }

    public c.b_2<List<Popularity>> loadPopularities() {
        return loadApps()
                .b(c.b_2::a)
                .c(app -> app.packageName)
                .i()
                .c(packageNames -> StringUtils.join(",", packageNames))
                .b(appApi::fetchPopularities)
                .c(response -> response.items);
    }

    /**
     * The hour is read when this is called, not when the result is consumed.
     */
    public c.b_2<String> loadGreeting() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        String greeting;
        // Hours 5–10 morning, 11–17 day, 18–22 evening, and 23–4 midnight.
        if (5 <= hour && hour <= 10) {
            greeting = getString(R.string.chat_greeting_good_morning);
        } else if (11 <= hour && hour <= 17) {
            greeting = getString(R.string.chat_greeting_hello);
        } else if (18 <= hour && hour <= 22) {
            greeting = getString(R.string.chat_greeting_good_evening);
        } else {
            greeting = getString(R.string.chat_greeting_mid_night);
        }

        return c.b_2.a(new c.b_2.c_2<TipCategory>() {
            public void call(h_2<? super TipCategory> subscriber) {
                subscriber.a_(TipCategory.random());
            }
        }).c(tip -> buildGreeting(greeting, tip));
    }

    /**
     * Greeting and tip message are joined with no separator.
     */
    final String buildGreeting(String greeting, TipCategory tip) {
        return greeting + tip.getHomeMessage(this);
    }

    /**
     * Local binding only; clients call the returned service directly in the same process.
     */
    public class LocalBinder extends Binder {
        public MainService getService() {
            return MainService.this;
        }
    }
}
