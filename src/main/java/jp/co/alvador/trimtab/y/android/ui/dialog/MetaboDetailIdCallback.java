package jp.co.alvador.trimtab.y.android.ui.dialog;

import rx.functions.Action1;

final class MetaboDetailIdCallback implements Action1<Long> {
    private final MetaboDetailDialog dialog;

    private MetaboDetailIdCallback(MetaboDetailDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1<Long> create(MetaboDetailDialog dialog) {
        return new MetaboDetailIdCallback(dialog);
    }

    @Override
    public void call(Long id) {
        // The value goes to showLastUsed as is.
        dialog.showLastUsed(id);
    }
}
