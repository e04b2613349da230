/*
 * Rx action that casts each emitted event to Metabo and binds it into the metabo detail dialog.
 */
package jp.co.alvador.trimtab.y.android.ui.dialog;

import jp.co.alvador.trimtab.y.android.model.Metabo;

final class MetaboDetailMetaboCallback implements rx.functions.Action1 {
    private final MetaboDetailDialog dialog;

    private MetaboDetailMetaboCallback(MetaboDetailDialog dialog) {
        this.dialog = dialog;
    }

    public static rx.functions.Action1 create(MetaboDetailDialog dialog) {
        return new MetaboDetailMetaboCallback(dialog);
    }

    @Override
    public void call(Object event) {
        // Any event that is not a Metabo fails the cast.
        dialog.bindMetabo((Metabo) event);
    }
}
