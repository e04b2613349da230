package jp.co.alvador.trimtab.android.ui.activity;

import java.util.ArrayList;

import jp.co.alvador.trimtab.y.android.preference.OfferIdPreferences;
import retrofit2.Response;
import rx.functions.Action1;

/**
 * Keeps the activity, list and preferences so saveOfferIds receives all three with each response.
 */
final class HomeResponseAction implements Action1 {
  private final HomeActivity activity;
  private final ArrayList list;
  private final OfferIdPreferences handler;

  private HomeResponseAction(final HomeActivity activity, final ArrayList list,
      final OfferIdPreferences handler) {
    this.activity = activity;
    this.list = list;
    this.handler = handler;
  }

  public static Action1 create(final HomeActivity activity, final ArrayList list,
      final OfferIdPreferences handler) {
    return new HomeResponseAction(activity, list, handler);
  }

  /**
   * The value must be a retrofit2 Response; any other type throws ClassCastException.
   */
  @Override public void call(Object o) {
    activity.saveOfferIds(list, handler, (Response) o);
  }
}
