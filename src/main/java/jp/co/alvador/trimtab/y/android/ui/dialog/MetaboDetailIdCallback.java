package jp.co.alvador.trimtab.y.android.ui.dialog;

final class MetaboDetailIdCallback implements c.c.b_2 {
    private final MetaboDetailDialog dialog;

    private MetaboDetailIdCallback(MetaboDetailDialog dialog) {
        this.dialog = dialog;
    }

    public static c.c.b_2 create(MetaboDetailDialog dialog) {
        return new MetaboDetailIdCallback(dialog);
    }

    @Override
    public void call(Object id) {
        // The value must be a Long; it goes to showLastUsed as is.
        dialog.showLastUsed((Long) id);
    }
}
