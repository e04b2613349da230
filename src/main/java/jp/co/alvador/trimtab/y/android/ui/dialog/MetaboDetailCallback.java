package jp.co.alvador.trimtab.y.android.ui.dialog;

import android.content.Context;

import c.h_2;

/**
 * Hands each subscriber to the dialog along with the context captured at creation.
 */
final class MetaboDetailCallback implements c.b_2.c_2 {
    private final MetaboDetailDialog dialog;
    private final Context context;

    private MetaboDetailCallback(MetaboDetailDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    public static c.b_2.c_2 create(MetaboDetailDialog dialog, Context context) {
        return new MetaboDetailCallback(dialog, context);
    }

    @Override
    public void call(Object subscriber) {
        // The subscriber must be an h_2; anything else fails the cast.
        dialog.emitAppInfo(context, (h_2) subscriber);
    }
}
