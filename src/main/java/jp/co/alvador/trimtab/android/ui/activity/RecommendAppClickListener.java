/*
 * Adapts RecommendAppView's app-click callback to HomeActivity. It forwards each clicked AppItem
 * to onRecommendAppClicked on the activity given to create, so the view only deals with the
 * listener interface.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import jp.co.alvador.trimtab.y.android.model.AppItem;
import jp.co.alvador.trimtab.y.android.ui.view.RecommendAppView;

final class RecommendAppClickListener implements RecommendAppView.OnAppClickListener {
  private final HomeActivity activity;

  private RecommendAppClickListener(final HomeActivity activity) {
    this.activity = activity;
  }

  public static RecommendAppView.OnAppClickListener create(final HomeActivity activity) {
    return new RecommendAppClickListener(activity);
  }

  @Override public void onAppClick(final AppItem item) {
    activity.onRecommendAppClicked(item);
  }
}
