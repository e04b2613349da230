/*
 * An error callback that pairs each emitted Throwable with the Data object captured at creation.
 * It then calls retryPopularity on the held HomeActivity, so the handler knows which Data the
 * failure concerns.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import jp.co.alvador.trimtab.y.android.model.Data;
import rx.functions.Action1;

final class HomeDataErrorAction implements Action1 {
  private final HomeActivity activity;
  private final Data data;

  private HomeDataErrorAction(final HomeActivity activity, final Data data) {
    this.activity = activity;
    this.data = data;
  }

  public static Action1 create(final HomeActivity activity, final Data data) {
    return new HomeDataErrorAction(activity, data);
  }

  @Override public void call(Object o) {
    activity.retryPopularity(data, (Throwable) o);
  }
}
