/*
 * An error callback that casts the emitted value to Throwable and hands it to the static
 * SplashActivity.onLoadError, together with the activity given to create.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import rx.functions.Action1;

final class SplashErrorAction implements Action1 {
  private final SplashActivity activity;

  private SplashErrorAction(final SplashActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(final SplashActivity activity) {
    return new SplashErrorAction(activity);
  }

  @Override public void call(Object o) {
    SplashActivity.onLoadError(activity, (Throwable) o);
  }
}
