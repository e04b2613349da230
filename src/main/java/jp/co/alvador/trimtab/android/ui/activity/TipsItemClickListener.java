/*
 * Adapts OnItemClickListener to TipsActivity. It forwards each clicked view and its position to
 * the static onTipItemClick handler, together with the activity captured at creation.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import android.view.View;

import jp.co.alvador.trimtab.y.android.ui.listener.OnItemClickListener;

final class TipsItemClickListener implements OnItemClickListener {
  private final TipsActivity activity;

  private TipsItemClickListener(final TipsActivity activity) {
    this.activity = activity;
  }

  public static OnItemClickListener create(final TipsActivity activity) {
    return new TipsItemClickListener(activity);
  }

  @Override public void onItemClick(final View view, final int position) {
    TipsActivity.onTipItemClick(activity, view, position);
  }
}
