package jp.co.alvador.trimtab.app.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.squareup.sqlbrite.BriteDatabase;

import rx.Observable;
import rx.Subscriber;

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
import jp.co.alvador.trimtab.android.util.ShareUtils;

/**
 * Bound service that supplies the app list, recommendations, popularities and greeting to its
 * clients.
 */
public class MainService extends Service {

    private LocalBinder binder = new LocalBinder();

    private BriteDatabase dataStore;

    private AppApi appApi;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        dataStore = DatabaseManager.getDatabase(DatabaseManager.getSqlBrite(),
                DatabaseManager.getHelper(getApplication()));

        appApi = AppApiFactory.getAppApi(getApplicationContext());
    }

    /**
     * The two launchable-app queries pass different flags to AppQuery; this is the one
     * popularities use.
     */
    public Observable<List<App>> loadApps() {
        return Observable.<List<App>>create(this::emitLaunchableApps);
    }

    void emitLaunchableApps(Subscriber<? super List<App>> subscriber) {
        subscriber.onNext(AppQuery.getLaunchableApps(getApplicationContext(), true, true));
        subscriber.onCompleted();
    }

    /**
     * The birthdate is stored in UserParam's age field.
     */
    public Observable<List<AppItem>> fetchRecommendedItems(String sex, String birthdate, int limit) {
        Observable<List<App>> apps = Observable.<List<App>>create(this::emitFilteredLaunchableApps);
        // Recommendations are requested with the installed package names, then resolved to app items
        return apps
                .flatMap(Observable::from)
                .map(app -> app.packageName)
                .toList()
                .map(packageNames -> new UserParam(sex, birthdate, packageNames, limit))
                .flatMap(appApi::fetchRecommendations)
                .map(response -> response.items)
                .map(appIds -> ShareUtils.join(",", appIds))
                .flatMap(appApi::fetchApps)
                .map(response -> response.items);
    }

    final void emitFilteredLaunchableApps(Subscriber<? super List<App>> subscriber) {
        subscriber.onNext(AppQuery.getLaunchableApps(getApplicationContext(), false, true));
        subscriber.onCompleted();
    }

    public Observable<List<Popularity>> loadPopularities() {
        return loadApps()
                .flatMap(Observable::from)
                .map(app -> app.packageName)
                .toList()
                .map(packageNames -> ShareUtils.join(",", packageNames))
                .flatMap(appApi::fetchPopularities)
                .map(response -> response.items);
    }

    /**
     * The hour is read when this is called, not when the result is consumed.
     */
    public Observable<String> loadGreeting() {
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

        return Observable.create(new Observable.OnSubscribe<TipCategory>() {
            public void call(Subscriber<? super TipCategory> subscriber) {
                subscriber.onNext(TipCategory.random());
            }
        }).map(tip -> buildGreeting(greeting, tip));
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
