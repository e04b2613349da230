/*
 * onCreate records the launch time, updates the collection through Data, and starts a timer bound
 * to DESTROY. The trial state reported by TrialManager chooses which action the timer runs. One
 * path opens the terms. The other binds MainService, whose onServiceConnected loads the
 * popularities through Data's save transformer and moves on to Home on either outcome.
 * serviceBound pairs that bind with the unbind in onDestroy.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.trello.rxlifecycle.ActivityEvent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.alvador.trimtab.android.util.TrialManager;
import jp.co.alvador.trimtab.app.android.service.MainService;
import jp.co.alvador.trimtab.y.android.model.Data;
import jp.co.alvador.trimtab.y.android.model.Popularity;
import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.preference.TimePreferences;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Launcher. Before the terms are accepted it goes on to TermsActivity after a short delay; once
 * they are accepted it loads the popularities through MainService and goes on to HomeActivity,
 * whether the load succeeds or fails.
 */
public class SplashActivity extends BaseActivity implements ServiceConnection {

    /**
     * 1500 ms is how long the splash waits before either path runs.
     */
    private static final long SPLASH_DELAY_MILLIS = 1500L;

    /**
     * Set once bindService has been called, so onDestroy unbinds only a bound connection.
     */
    private boolean serviceBound;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Context context = getApplicationContext();
        TimePreferences.create(context).setSplashLaunchedAt(System.currentTimeMillis());
        // Advances the daily launch streak and grants its badge on a milestone day.
        Data.getInstance().updateOjiCollectionIfNeeded(context);

        // The timer fires on a computation thread, so observeOn moves the tick to the main thread
        // before an action starts activities or binds. The DESTROY binding drops the tick if the
        // user leaves during the wait, so neither path runs.
        Observable<Long> delay = Observable.timer(SPLASH_DELAY_MILLIS, TimeUnit.MILLISECONDS)
                .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread());
        if (!TrialManager.getInstance().isTrialActive(context)) {
            delay.subscribe(SplashLongAction.create(this, context));
        } else {
            delay.subscribe(SplashContextLongAction.create(this, context));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceBound) {
            // The unbind goes through the application context, which onCreate also hands to the
            // timer actions.
            getApplicationContext().unbindService(this);
        }
    }

    /**
     * Terms not accepted yet: opens the terms for acceptance.
     */
    void proceedAfterDelay(final Context context, final Long tick) {
        startActivity(TermsActivity.createIntent(context, false));
        finish();
    }

    /**
     * Terms accepted: binds MainService; the load starts in onServiceConnected.
     */
    static void onDelayElapsed(final SplashActivity activity, final Context context, final Long tick) {
        // BIND_AUTO_CREATE creates MainService if it is not running, and the connection callbacks
        // arrive on this activity.
        context.bindService(new Intent(context, MainService.class), activity, Context.BIND_AUTO_CREATE);
        // Set straight after the call, so onDestroy unbinds even when the connection has not come
        // up yet.
        activity.serviceBound = true;
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder binder) {
        MainService mainService = ((MainService.LocalBinder) binder).getService();
        // The work is subscribed on the io thread and results come back on the main thread. The
        // DESTROY binding drops them if the splash has already gone.
        mainService.loadPopularities()
                .compose(Data.getInstance().getSavePopularityTransformer(getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<Popularity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SplashListAction.create(this), SplashErrorAction.create(this));
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
    }

    static void onListLoaded(final SplashActivity activity, final List popularities) {
        activity.proceedToHome();
    }

    static void onLoadError(final SplashActivity activity, final Throwable error) {
        // Even on failure the user reaches Home; the toast only reports the network error.
        Toast.makeText(activity.getApplicationContext(), R.string.error_message_network, Toast.LENGTH_SHORT).show();
        activity.proceedToHome();
    }

    private void proceedToHome() {
        startActivity(new Intent(this, HomeActivity.class));
        // finish removes the splash, so Back from Home does not return to it.
        finish();
    }
}
