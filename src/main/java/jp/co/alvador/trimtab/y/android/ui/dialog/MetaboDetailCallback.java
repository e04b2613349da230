package jp.co.alvador.trimtab.y.android.ui.dialog;

import android.content.Context;

import jp.co.alvador.trimtab.y.android.model.App;
import rx.Observable;
import rx.Subscriber;

/**
 * Hands each subscriber to the dialog along with the context captured at creation.
 */
final class MetaboDetailCallback implements Observable.OnSubscribe<App> {
    private final MetaboDetailDialog dialog;
    private final Context context;

    private MetaboDetailCallback(MetaboDetailDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    public static Observable.OnSubscribe<App> create(MetaboDetailDialog dialog, Context context) {
        return new MetaboDetailCallback(dialog, context);
    }

    @Override
    public void call(Subscriber<? super App> subscriber) {
        dialog.emitAppInfo(context, subscriber);
    }
}
