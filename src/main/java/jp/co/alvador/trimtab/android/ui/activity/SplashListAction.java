/*
 * A callback that casts each emitted value to a raw List and passes it to the static onListLoaded
 * handler, together with the captured SplashActivity.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import java.util.List;

import rx.functions.Action1;

final class SplashListAction implements Action1 {
  private final SplashActivity activity;

  private SplashListAction(final SplashActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(final SplashActivity activity) {
    return new SplashListAction(activity);
  }

  @Override public void call(Object o) {
    SplashActivity.onListLoaded(activity, (List) o);
  }
}
