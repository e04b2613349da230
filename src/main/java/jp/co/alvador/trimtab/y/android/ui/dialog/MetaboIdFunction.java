package jp.co.alvador.trimtab.y.android.ui.dialog;

import rx.functions.Func1;

final class MetaboIdFunction implements Func1<Long, Long> {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    private static final MetaboIdFunction INSTANCE = new MetaboIdFunction();

    private MetaboIdFunction() {
    }

    public static Func1<Long, Long> getInstance() {
        return INSTANCE;
    }

    @Override
    public Long call(Long timeStamp) {
        return MetaboDetailDialog.timeSinceLastUsed(timeStamp);
    }
}
