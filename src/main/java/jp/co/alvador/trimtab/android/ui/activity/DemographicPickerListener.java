package jp.co.alvador.trimtab.android.ui.activity;

import android.widget.NumberPicker;

import java.util.List;

/**
 * Forwards picker changes to a static handler on DemographicActivity.
 */
final class DemographicPickerListener implements NumberPicker.OnValueChangeListener {
  private final DemographicActivity activity;
  private final List list;

  private DemographicPickerListener(final DemographicActivity activity,
      final List list) {
    this.activity = activity;
    this.list = list;
  }

  public static NumberPicker.OnValueChangeListener create(final DemographicActivity activity,
      final List list) {
    return new DemographicPickerListener(activity, list);
  }

  @Override
  public void onValueChange(final NumberPicker numberPicker, final int i, final int i1) {
    // i is the old value and i1 the new one, per the NumberPicker listener contract.
    DemographicActivity.onPickerValueChange(activity, list, numberPicker, i, i1);
  }
}
