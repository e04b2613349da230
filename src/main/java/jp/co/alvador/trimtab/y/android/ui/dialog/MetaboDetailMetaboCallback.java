package jp.co.alvador.trimtab.y.android.ui.dialog;

import jp.co.alvador.trimtab.y.android.model.Metabo;
import rx.functions.Action1;

final class MetaboDetailMetaboCallback implements Action1<Metabo> {
    private final MetaboDetailDialog dialog;

    private MetaboDetailMetaboCallback(MetaboDetailDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1<Metabo> create(MetaboDetailDialog dialog) {
        return new MetaboDetailMetaboCallback(dialog);
    }

    @Override
    public void call(Metabo event) {
        dialog.bindMetabo(event);
    }
}
