/*
 * A callback that casts each emitted value to Boolean and passes it to setBadgeVisible on the
 * HomeActivity fixed at creation.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import rx.functions.Action1;

final class HomeBooleanAction implements Action1 {
  private final HomeActivity activity;

  private HomeBooleanAction(final HomeActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(final HomeActivity activity) {
    return new HomeBooleanAction(activity);
  }

  @Override public void call(Object o) {
    activity.setBadgeVisible((Boolean) o);
  }
}
