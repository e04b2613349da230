/*
 * OnSubscribe that, on each subscription, lets the metabo detail dialog's emitAppInfo push app
 * data to the subscriber, using the Context fixed at creation.
 */
package jp.co.alvador.trimtab.y.android.ui.dialog;

import android.content.Context;

import rx.Subscriber;

final class MetaboDetailCallback implements rx.Observable.OnSubscribe {
    private final MetaboDetailDialog dialog;
    private final Context context;

    private MetaboDetailCallback(MetaboDetailDialog dialog, Context context) {
        this.dialog = dialog;
        // The same Context is reused for every subscription, so it must stay usable as long as the
        // Observable can be subscribed to.
        this.context = context;
    }

    public static rx.Observable.OnSubscribe create(MetaboDetailDialog dialog, Context context) {
        return new MetaboDetailCallback(dialog, context);
    }

    @Override
    public void call(Object subscriber) {
        // The subscriber must be a Subscriber; anything else fails the cast.
        dialog.emitAppInfo(context, (Subscriber) subscriber);
    }
}
