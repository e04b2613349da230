/*
 * A callback that casts each emitted value to a raw List and delivers it to onPopularitiesReloaded
 * on the HomeActivity given to create.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import java.util.List;

import rx.functions.Action1;

final class HomeListAction implements Action1 {
  private final HomeActivity activity;

  private HomeListAction(final HomeActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(final HomeActivity activity) {
    return new HomeListAction(activity);
  }

  @Override public void call(Object o) {
    activity.onPopularitiesReloaded((List) o);
  }
}
