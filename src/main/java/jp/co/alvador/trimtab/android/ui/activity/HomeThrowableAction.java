/*
 * A callback for an error stream that casts each emitted value to Throwable and passes it to the
 * static HomeActivity.logOfferIdError. A value of any other type throws ClassCastException here.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import rx.functions.Action1;

final class HomeThrowableAction implements Action1 {
  private final HomeActivity activity;

  private HomeThrowableAction(final HomeActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(final HomeActivity activity) {
    return new HomeThrowableAction(activity);
  }

  @Override public void call(Object o) {
    HomeActivity.logOfferIdError((Throwable) o);
  }
}
