package jp.co.alvador.trimtab.y.android.ui.dialog;

import jp.co.alvador.trimtab.y.android.model.App;
import rx.functions.Action1;

final class MetaboDetailAppCallback implements Action1<App> {
    private final MetaboDetailDialog dialog;

    private MetaboDetailAppCallback(MetaboDetailDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1<App> create(MetaboDetailDialog dialog) {
        return new MetaboDetailAppCallback(dialog);
    }

    @Override
    public void call(App app) {
        dialog.bindApp(app);
    }
}
