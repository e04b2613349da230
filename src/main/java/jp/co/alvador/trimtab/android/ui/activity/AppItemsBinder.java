/*
 * An RxJava callback that casts each emitted value to a raw List and passes it to the held
 * RecommendAppView as its app items.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import java.util.List;

import jp.co.alvador.trimtab.y.android.ui.view.RecommendAppView;
import rx.functions.Action1;

final class AppItemsBinder implements Action1 {
  private final RecommendAppView view;

  private AppItemsBinder(final RecommendAppView view) {
    this.view = view;
  }

  public static Action1 create(final RecommendAppView view) {
    return new AppItemsBinder(view);
  }

  @Override public void call(Object o) {
    view.setAppItems((List) o);
  }
}
