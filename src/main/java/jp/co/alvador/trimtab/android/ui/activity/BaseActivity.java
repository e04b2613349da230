/*
 * Every activity in the app extends this class, so each one gets Rx lifecycle binding and the
 * Calligraphy context. Both tracking methods take string resource ids and resolve them with
 * getString. They fetch the tracker from the Application on every call, which requires
 * getApplication() to be the app's Application subclass.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import jp.co.alvador.trimtab.y.android.Application;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base for activities: lifecycle-bound Rx, the default font through Calligraphy, and screens and
 * events reported through the application's tracker.
 */
public class BaseActivity extends RxAppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so wrapping the context here lets every view
        // inflated later pick up the default font.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    protected void trackScreen(int screenId) {
        Tracker tracker = ((Application) getApplication()).getAppTracker();
        // The screen name stays set on the tracker, so later hits from the same tracker also carry
        // this screen.
        tracker.setScreenName(getString(screenId));
        tracker.send(new HitBuilders.ScreenViewBuilder()
                .build());
    }

    // A negative resource id leaves the matching event field unset.
    protected void trackEvent(int category, int action, int label) {
        Tracker tracker = ((Application) getApplication()).getAppTracker();
        HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
        if (category >= 0) {
            event.setCategory(getString(category));
        }
        if (action >= 0) {
            event.setAction(getString(action));
        }
        if (label >= 0) {
            event.setLabel(getString(label));
        }
        tracker.send(event
                .build());
    }
}
