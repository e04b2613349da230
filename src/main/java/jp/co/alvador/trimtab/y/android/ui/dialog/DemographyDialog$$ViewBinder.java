/*
 * Connects the demography layout to DemographyDialog. The birth-year picker is cast to
 * TXNumberPicker. The male and female buttons go to onMaleSelected and onFemaleSelected, and the
 * confirm button goes to onConfirmClick. Both the close button and the outside area go to
 * onCloseClick.
 */
package jp.co.alvador.trimtab.y.android.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.ui.view.TXNumberPicker;

/**
 * Wires the picker and five clickable views. Male, female and confirm are stored as fields and
 * also get click handlers.
 */
public class DemographyDialog$$ViewBinder<T extends DemographyDialog> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails with the quoted description if the layout has no birth_year_picker. Every lookup below
    // behaves the same way.
    view = finder.findRequiredView(source, R.id.birth_year_picker, "field 'birthYearPicker'");
    // The picker is the only view here that is cast, because its field has the TXNumberPicker
    // type.
    target.birthYearPicker = finder.castView(view, R.id.birth_year_picker, "field 'birthYearPicker'");
    view = finder.findRequiredView(source, R.id.text_button_male, "field 'maleButton' and method 'onMaleSelected'");
    // The field is declared as View, so the found view is assigned without a cast.
    target.maleButton = view;
    // Each listener is debounced, so rapid repeat taps on a button are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMaleSelected();
      }
    });
    view = finder.findRequiredView(source, R.id.text_button_female, "field 'femaleButton' and method 'onFemaleSelected'");
    target.femaleButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFemaleSelected();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm_demography, "field 'confirmButton' and method 'onConfirmClick'");
    target.confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
    // The close button and the outside area have no field. They only get listeners, and both call
    // onCloseClick.
    view = finder.findRequiredView(source, R.id.btn_close_demography, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.outside_dialog_demography, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the four fields are cleared. The listeners stay attached to their views.
    target.birthYearPicker = null;
    target.maleButton = null;
    target.femaleButton = null;
    target.confirmButton = null;
  }
}
