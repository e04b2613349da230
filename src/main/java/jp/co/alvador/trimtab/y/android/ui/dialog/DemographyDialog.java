/*
 * Asks the user for a gender and a birth year and saves them. onCreate starts an empty User. The
 * gender buttons and the birth-year picker fill it in, and each change re-enables the confirm
 * button only while user.isValid() holds. On confirm the gender code and birth year are written to
 * UserPreferences, the user is registered through UsageRecordQuery, and a hosting activity that
 * implements Listener is notified. The dialog is then dismissed. Closing or tapping outside only
 * dismisses and tracks the event.
 */
package jp.co.alvador.trimtab.y.android.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.alvador.trimtab.android.util.ShareUtils;
import jp.co.alvador.trimtab.y.android.preference.UserPreferences;
import jp.co.alvador.trimtab.y.android.usage.UsageRecordQuery;
import jp.co.alvador.trimtab.y.android.model.User;
import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.ui.view.TXNumberPicker;

import pe.rendarex.stats.AppApeStats;

public class DemographyDialog extends BaseTrackingDialog {
  public static final String TAG = DemographyDialog.class.getSimpleName();

  @Bind(R.id.birth_year_picker) TXNumberPicker birthYearPicker;
  @Bind(R.id.text_button_male) View maleButton;
  @Bind(R.id.text_button_female) View femaleButton;
  @Bind(R.id.btn_confirm_demography) View confirmButton;

  /**
   * Set only when the host activity implements Listener. Otherwise it stays null and confirming
   * skips the notification.
   */
  private Listener listener;

  /**
   * A new User is made in every onCreate, so choices are not kept when the dialog is recreated.
   */
  private User user;

  public interface Listener {
    /**
     * Receives the same User instance whose values were just saved to preferences.
     */
    void onUserChanged(User user);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    if (activity instanceof Listener) {
      listener = (Listener) activity;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    user = new User();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
    dialog.setContentView(R.layout.dialog_demography);
    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    // Must run before setupBirthYearPicker, which uses the bound birthYearPicker field.
    ButterKnife.bind(this, dialog.getWindow().getDecorView());

    setupBirthYearPicker();

    return dialog;
  }

  @Override
  public void onStart() {
    super.onStart();
    trackScreen(R.string.ga_screen_demography);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    ButterKnife.unbind(this);
  }

  /**
   * user.gender.getCode() needs a gender to have been chosen. The button is enabled only while
   * user.isValid() holds.
   */
  @OnClick(R.id.btn_confirm_demography)
  protected void onConfirmClick() {
    final UserPreferences prefs = UserPreferences.create(getActivity());
    prefs.setGender(user.gender.getCode());
    prefs.setBirthYear(user.birthYear);

    // Passes the Application rather than the activity to the registration.
    UsageRecordQuery.registerUser(getActivity().getApplication(), user);

    if (listener != null) {
      listener.onUserChanged(user);
    }

    trackEvent(R.string.ga_category_demography, R.string.ga_action_click, R.string.ga_label_show_apps);

    dismiss();
  }

  @OnClick({R.id.outside_dialog_demography, R.id.btn_close_demography})
  protected void onCloseClick() {
    dismiss();
    trackEvent(R.string.ga_category_demography, R.string.ga_action_click, R.string.ga_label_close);
  }

  @OnClick(R.id.text_button_male)
  protected void onMaleSelected() {
    // Selection is toggled by hand so that only one gender button at a time shows as selected.
    maleButton.setSelected(true);
    femaleButton.setSelected(false);
    setGender(AppApeStats.UserSex.MALE);

    trackEvent(R.string.ga_category_demography, R.string.ga_action_click, R.string.ga_label_male);
  }

  @OnClick(R.id.text_button_female)
  protected void onFemaleSelected() {
    femaleButton.setSelected(true);
    maleButton.setSelected(false);
    setGender(AppApeStats.UserSex.FEMALE);

    trackEvent(R.string.ga_category_demography, R.string.ga_action_click, R.string.ga_label_female);
  }

  protected void setGender(AppApeStats.UserSex gender) {
    user.gender = gender;
    // Every gender change re-checks whether confirm may be enabled.
    updateConfirmButton();
  }

  // offers the years from 100 to 5 years ago, starting at 20 years ago
  private void setupBirthYearPicker() {
    final List<Integer> birthYears = showBirthYears(birthYearPicker);
    // The listener receives the same list, so a picker index maps back to the year shown at that
    // position.
    birthYearPicker.setOnValueChangedListener(DemographyValueChangeListener.create(this, birthYears));
  }

  /**
   * Fills the picker with the birth years and returns them in the picker's order; the caller sets
   * the listener.
   */
  public static List<Integer> showBirthYears(TXNumberPicker birthYearPicker) {
    final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    final List<Integer> birthYears = ShareUtils.range(currentYear - 100, currentYear - 5);

    final List<String> birthYearStrings = new ArrayList<>();
    for (int year : birthYears) {
      birthYearStrings.add(Integer.toString(year));
    }

    // Blocking focus on the picker's children keeps its text field from taking focus, so years are
    // chosen by scrolling rather than typing.
    birthYearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    birthYearPicker.setSelectorColor(birthYearPicker.getResources().getColor(R.color.picker_text));
    birthYearPicker.setDividerColor(birthYearPicker.getResources().getColor(R.color.picker_divider));
    birthYearPicker.setDisplayedValues(birthYearStrings.toArray(new String[birthYearStrings.size()]));
    // With min 0 and max size - 1, the picker's values are exactly the indexes into birthYears,
    // matching the displayed strings one to one.
    birthYearPicker.setMinValue(0);
    birthYearPicker.setMaxValue(birthYearStrings.size() - 1);
    // The initial value is set before the caller adds its listener, so the birth year stays unset
    // until the user scrolls.
    birthYearPicker.setValue(birthYears.indexOf(currentYear - 20));
    return birthYears;
  }

  final void onBirthYearChanged(List birthYears, NumberPicker picker, int oldVal, int newVal) {
    // newVal is a picker index, so it is looked up in birthYears. The raw List needs the cast to
    // Integer.
    user.birthYear = (Integer) birthYears.get(newVal);

    updateConfirmButton();

    trackEvent(
        R.string.ga_category_demography,
        R.string.ga_action_select,
        R.string.ga_label_birth_year
    );
  }

  private void updateConfirmButton() {
    // Called after each gender or birth-year change, so the button always reflects the current
    // User.
    confirmButton.setEnabled(user.isValid());
  }
}
