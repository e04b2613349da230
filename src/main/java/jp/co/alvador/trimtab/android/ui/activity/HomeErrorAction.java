package jp.co.alvador.trimtab.android.ui.activity;

import rx.functions.Action1;

final class HomeErrorAction implements Action1 {
  /**
   * Holds no state, so one shared instance is reused.
   */
  private static final HomeErrorAction INSTANCE = new HomeErrorAction();

  private HomeErrorAction() {
  }

  public static Action1 getInstance() {
    return INSTANCE;
  }

  /**
   * The value must be a Throwable.
   */
  @Override public void call(Object o) {
    HomeActivity.onNetworkError((Throwable) o);
  }
}
