/*
 * Rx action that casts each item it receives to App and passes it to the metabo detail dialog's
 * bindApp.
 */
package jp.co.alvador.trimtab.y.android.ui.dialog;

import jp.co.alvador.trimtab.y.android.model.App;

final class MetaboDetailAppCallback implements rx.functions.Action1 {
    private final MetaboDetailDialog dialog;

    private MetaboDetailAppCallback(MetaboDetailDialog dialog) {
        this.dialog = dialog;
    }

    public static rx.functions.Action1 create(MetaboDetailDialog dialog) {
        return new MetaboDetailAppCallback(dialog);
    }

    @Override
    public void call(Object app) {
        // An item that is not an App throws ClassCastException here.
        dialog.bindApp((App) app);
    }
}
