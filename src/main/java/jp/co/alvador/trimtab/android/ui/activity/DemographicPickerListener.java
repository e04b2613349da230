/*
 * Routes NumberPicker value changes to a static handler on DemographicActivity. With each change
 * it passes the activity and birth-year list captured at construction, so the handler needs no
 * other state.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import android.widget.NumberPicker;

import java.util.List;

final class DemographicPickerListener implements NumberPicker.OnValueChangeListener {
  private final DemographicActivity activity;
  /**
   * Only the reference is stored, so the handler sees any later change made to this list.
   */
  private final List birthYears;

  private DemographicPickerListener(final DemographicActivity activity,
      final List birthYears) {
    this.activity = activity;
    this.birthYears = birthYears;
  }

  public static NumberPicker.OnValueChangeListener create(final DemographicActivity activity,
      final List birthYears) {
    return new DemographicPickerListener(activity, birthYears);
  }

  @Override
  public void onValueChange(final NumberPicker picker, final int oldVal, final int newVal) {
    DemographicActivity.onPickerValueChange(activity, birthYears, picker, oldVal, newVal);
  }
}
