/*
 * A single shared OnSubscribe whose call hands each new Subscriber to the static
 * TipsActivity.onSubscribeTips. Each subscription to an Observable built from it therefore runs
 * that method with its own Subscriber.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import rx.Observable;
import rx.Subscriber;

final class TipsResultAction implements Observable.OnSubscribe {
  private static final TipsResultAction INSTANCE = new TipsResultAction();

  private TipsResultAction() {
  }

  public static Observable.OnSubscribe getInstance() {
    return INSTANCE;
  }

  @Override public void call(Object o) {
    TipsActivity.onSubscribeTips((Subscriber) o);
  }
}
