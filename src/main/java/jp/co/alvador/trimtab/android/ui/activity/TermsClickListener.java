/*
 * Forwards every view click to the static TermsActivity.onViewClick with the activity captured at
 * creation. The clicked view is passed too, so the handler can tell sources apart.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import android.view.View;

final class TermsClickListener implements View.OnClickListener {
  private final TermsActivity activity;

  private TermsClickListener(final TermsActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(final TermsActivity activity) {
    return new TermsClickListener(activity);
  }

  @Override public void onClick(final View view) {
    TermsActivity.onViewClick(activity, view);
  }
}
