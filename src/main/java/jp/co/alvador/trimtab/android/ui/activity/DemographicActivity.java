/*
 * onCreate wires the gender buttons and the birth-year picker to a single User, and every change
 * re-checks User.isValid to enable the start button. Start saves the gender and birth year to
 * UserPreferences and registers the user with UsageRecordQuery. It also opens the system
 * usage-access screen while access is missing. onResume checks access on every return, so coming
 * back from that screen with access granted moves straight on to Home.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

import jp.co.alvador.trimtab.y.android.model.User;
import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.preference.UserPreferences;
import jp.co.alvador.trimtab.y.android.ui.dialog.DemographyDialog;
import jp.co.alvador.trimtab.y.android.ui.dialog.UnavailableDetailDialog;
import jp.co.alvador.trimtab.y.android.ui.view.TXNumberPicker;
import jp.co.alvador.trimtab.y.android.usage.UsageAccessChecker;
import jp.co.alvador.trimtab.y.android.usage.UsageRecordQuery;

import pe.rendarex.stats.AppApeStats;

/**
 * Onboarding shown while usage access is missing: asks gender and birth year, then sends the user
 * to the system's usage-access settings. Once access is granted, resuming opens Home.
 */
public class DemographicActivity extends BaseActivity {
    private TXNumberPicker birthYearPicker;
    private View maleButton;
    private View femaleButton;
    private View startButton;

    /**
     * Filled in piece by piece as the user picks. Start saves and registers this object.
     */
    private User user;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demographic);

        user = new User();

        birthYearPicker = (TXNumberPicker) findViewById(R.id.birth_year_picker);
        maleButton = findViewById(R.id.text_button_male);
        femaleButton = findViewById(R.id.text_button_female);
        startButton = findViewById(R.id.btn_start_demographic);

        maleButton.setOnClickListener(view -> setGender(AppApeStats.UserSex.MALE));
        femaleButton.setOnClickListener(view -> setGender(AppApeStats.UserSex.FEMALE));
        startButton.setOnClickListener(view -> onStartClick());
        findViewById(R.id.text_read_more).setOnClickListener(view -> onReadMoreClick());

        setupBirthYearPicker();
        // Sets the start button's state from the still-empty User before any input arrives.
        updateStartButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Access granted in the system settings: go on to Home.
        if (UsageAccessChecker.isGranted(getApplicationContext())) {
            startActivity(new Intent(this, HomeActivity.class));
            // finish keeps this screen out of the back stack, so Back from Home does not return to
            // onboarding.
            finish();
        }
    }

    private void setGender(final AppApeStats.UserSex gender) {
        // Keeps the two gender buttons mutually exclusive.
        maleButton.setSelected(AppApeStats.UserSex.MALE == gender);
        femaleButton.setSelected(AppApeStats.UserSex.FEMALE == gender);
        user.gender = gender;
        updateStartButton();
    }

    private void setupBirthYearPicker() {
        final List<Integer> birthYears = DemographyDialog.showBirthYears(birthYearPicker);
        // The same list that filled the picker maps its indices back to years in
        // onPickerValueChange.
        birthYearPicker.setOnValueChangedListener(DemographicPickerListener.create(this, birthYears));
    }

    /**
     * newVal is an index into birthYears, the list that built the displayed values.
     */
    static void onPickerValueChange(final DemographicActivity activity, final List birthYears,
            final NumberPicker picker, final int oldVal, final int newVal) {
        // For example, scrolling to the third entry gives newVal 2, and birthYear becomes the
        // third year in the list.
        activity.user.birthYear = (Integer) birthYears.get(newVal);
        activity.updateStartButton();
    }

    private void updateStartButton() {
        startButton.setEnabled(user.isValid());
    }

    private void onStartClick() {
        final UserPreferences prefs = UserPreferences.create(this);
        prefs.setGender(user.gender.getCode());
        prefs.setBirthYear(user.birthYear);

        UsageRecordQuery.registerUser(getApplication(), user);

        // Settings opens only while access is missing. If access is already there, nothing
        // navigates from here, and the move to Home waits for the next onResume.
        if (!UsageAccessChecker.isGranted(getApplicationContext())) {
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        }
    }

    private void onReadMoreClick() {
        UnavailableDetailDialog.newInstance().show(getSupportFragmentManager(), UnavailableDetailDialog.TAG);
    }
}
