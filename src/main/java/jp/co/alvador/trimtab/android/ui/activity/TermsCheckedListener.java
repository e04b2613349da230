/*
 * Forwards CompoundButton check-state changes to the static TermsActivity.onCheckedChange. It
 * passes the activity captured at creation, the button and its new checked state, so the handler
 * can tell which button changed.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import android.widget.CompoundButton;

final class TermsCheckedListener implements CompoundButton.OnCheckedChangeListener {
  private final TermsActivity activity;

  private TermsCheckedListener(final TermsActivity activity) {
    this.activity = activity;
  }

  public static CompoundButton.OnCheckedChangeListener create(final TermsActivity activity) {
    return new TermsCheckedListener(activity);
  }

  @Override public void onCheckedChanged(final CompoundButton compoundButton,
      final boolean b) {
    TermsActivity.onCheckedChange(activity, compoundButton, b);
  }
}
