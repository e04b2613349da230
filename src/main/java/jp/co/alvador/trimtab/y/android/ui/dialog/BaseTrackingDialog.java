/*
 * Gives dialog fragments two helpers that report screen views and click events to the Analytics
 * tracker held by the app's Application object. Both helpers look up the labels from string
 * resource ids, so subclasses pass only R.string ids.
 */
package jp.co.alvador.trimtab.y.android.ui.dialog;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.trello.rxlifecycle.components.support.RxDialogFragment;

import jp.co.alvador.trimtab.y.android.Application;

public class BaseTrackingDialog extends RxDialogFragment {

    protected void trackScreen(int screenId) {
        // The fragment must be attached, because getActivity() feeds the lookup, and the app's
        // Application must be this package's Application class, or the cast fails.
        Tracker tracker = ((Application) getActivity().getApplication()).getAppTracker();
        // The screen name is set on the shared tracker, so later hits from that tracker carry it
        // too, not just this screen view.
        tracker.setScreenName(getString(screenId));
        tracker.send(new HitBuilders.ScreenViewBuilder()
                .build());
    }

    // A negative resource id leaves the matching event field unset.
    protected void trackEvent(int category, int action, int label) {
        // Each set field comes from getString, so each id that is not negative must be a valid
        // string resource.
        Tracker tracker = ((Application) getActivity().getApplication()).getAppTracker();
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
