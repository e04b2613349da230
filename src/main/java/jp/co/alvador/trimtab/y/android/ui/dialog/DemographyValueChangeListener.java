/*
 * Forwards each NumberPicker value change to the demography dialog's onBirthYearChanged, along
 * with the birth-year list given at creation.
 */
package jp.co.alvador.trimtab.y.android.ui.dialog;

import android.widget.NumberPicker;

import java.util.List;

final class DemographyValueChangeListener implements NumberPicker.OnValueChangeListener {
    private final DemographyDialog dialog;
    private final List birthYears;

    private DemographyValueChangeListener(DemographyDialog dialog, List birthYears) {
        this.dialog = dialog;
        this.birthYears = birthYears;
    }

    /**
     * The only way to build one, because the constructor is private.
     */
    public static NumberPicker.OnValueChangeListener create(DemographyDialog dialog, List birthYears) {
        return new DemographyValueChangeListener(dialog, birthYears);
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        // The picker and its old and new values pass through unchanged; the dialog turns the value
        // into a year with the list.
        dialog.onBirthYearChanged(birthYears, numberPicker, oldVal, newVal);
    }
}
