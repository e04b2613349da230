/*
 * Rx action that casts each item to Long and passes it to the dialog's showLastUsed.
 */
package jp.co.alvador.trimtab.y.android.ui.dialog;

final class MetaboDetailIdCallback implements rx.functions.Action1 {
    private final MetaboDetailDialog dialog;

    private MetaboDetailIdCallback(MetaboDetailDialog dialog) {
        this.dialog = dialog;
    }

    public static rx.functions.Action1 create(MetaboDetailDialog dialog) {
        return new MetaboDetailIdCallback(dialog);
    }

    @Override
    public void call(Object id) {
        // An item that is not a Long throws ClassCastException.
        dialog.showLastUsed((Long) id);
    }
}
