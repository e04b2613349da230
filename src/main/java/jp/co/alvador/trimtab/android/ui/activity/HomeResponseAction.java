/*
 * A callback that receives a Retrofit Response and calls saveOfferIds on the held HomeActivity.
 * Alongside the response it passes the offer-id list and OfferIdPreferences captured at creation.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import java.util.ArrayList;

import jp.co.alvador.trimtab.y.android.preference.OfferIdPreferences;
import retrofit2.Response;
import rx.functions.Action1;

final class HomeResponseAction implements Action1 {
  private final HomeActivity activity;
  /**
   * The same list instance goes to every call, so any change saveOfferIds makes to it carries over
   * to the next emission.
   */
  private final ArrayList offerIdList;
  private final OfferIdPreferences offerIdPreferences;

  private HomeResponseAction(final HomeActivity activity, final ArrayList offerIdList,
      final OfferIdPreferences offerIdPreferences) {
    this.activity = activity;
    this.offerIdList = offerIdList;
    this.offerIdPreferences = offerIdPreferences;
  }

  public static Action1 create(final HomeActivity activity, final ArrayList offerIdList,
      final OfferIdPreferences offerIdPreferences) {
    return new HomeResponseAction(activity, offerIdList, offerIdPreferences);
  }

  @Override public void call(Object o) {
    activity.saveOfferIds(offerIdList, offerIdPreferences, (Response) o);
  }
}
