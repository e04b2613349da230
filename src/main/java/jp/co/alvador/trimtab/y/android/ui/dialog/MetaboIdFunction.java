package jp.co.alvador.trimtab.y.android.ui.dialog;

final class MetaboIdFunction implements c.c.e {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    private static final MetaboIdFunction INSTANCE = new MetaboIdFunction();

    private MetaboIdFunction() {
    }

    public static c.c.e getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object timeStamp) {
        // The input must be a Long.
        return MetaboDetailDialog.timeSinceLastUsed((Long) timeStamp);
    }
}
