/*
 * Stateless Rx mapping function that turns a Long timestamp into whatever the dialog's
 * timeSinceLastUsed returns.
 */
package jp.co.alvador.trimtab.y.android.ui.dialog;

final class MetaboIdFunction implements rx.functions.Func1 {
    /**
     * One shared instance is enough, because the function holds no fields.
     */
    private static final MetaboIdFunction INSTANCE = new MetaboIdFunction();

    private MetaboIdFunction() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object timeStamp) {
        return MetaboDetailDialog.timeSinceLastUsed((Long) timeStamp);
    }
}
