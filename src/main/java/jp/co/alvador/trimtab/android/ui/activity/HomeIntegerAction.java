/*
 * A callback that casts each emitted value to Integer and passes it to showPopularityStatus on the
 * HomeActivity supplied at creation.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import rx.functions.Action1;

final class HomeIntegerAction implements Action1 {
  private final HomeActivity activity;

  private HomeIntegerAction(final HomeActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(final HomeActivity activity) {
    return new HomeIntegerAction(activity);
  }

  @Override public void call(Object o) {
    activity.showPopularityStatus((Integer) o);
  }
}
