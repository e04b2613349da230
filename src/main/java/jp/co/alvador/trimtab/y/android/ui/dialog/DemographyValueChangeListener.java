package jp.co.alvador.trimtab.y.android.ui.dialog;

import android.widget.NumberPicker;

import java.util.List;

/**
 * Forwards each picker change to the dialog, together with the list supplied at creation.
 */
final class DemographyValueChangeListener implements NumberPicker.OnValueChangeListener {
    private final DemographyDialog dialog;
    private final List list;

    private DemographyValueChangeListener(DemographyDialog dialog, List list) {
        this.dialog = dialog;
        this.list = list;
    }

    public static NumberPicker.OnValueChangeListener create(DemographyDialog dialog, List list) {
        return new DemographyValueChangeListener(dialog, list);
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        // Passes the old and new values through unchanged.
        dialog.onBirthYearChanged(list, numberPicker, oldVal, newVal);
    }
}
