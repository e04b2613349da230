/*
 * A callback that passes each emitted Throwable to HomeActivity's static ignoreError method,
 * together with the Throwable captured at creation.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import rx.functions.Action1;

final class ErrorAction implements Action1 {
  private final Throwable error;

  private ErrorAction(final Throwable error) {
    this.error = error;
  }

  public static Action1 create(final Throwable error) {
    return new ErrorAction(error);
  }

  @Override public void call(Object o) {
    HomeActivity.ignoreError(error, (Throwable) o);
  }
}
