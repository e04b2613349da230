/*
 * A callback that casts each emitted value to a raw List and sets it as the collections of the
 * OjiCollectionAdapter given to create. This binds a stream of lists to that one adapter.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import java.util.List;

import jp.co.alvador.trimtab.y.android.ui.adapter.OjiCollectionAdapter;
import rx.functions.Action1;

final class ListConsumer implements Action1 {
  private final OjiCollectionAdapter adapter;

  private ListConsumer(final OjiCollectionAdapter adapter) {
    this.adapter = adapter;
  }

  public static Action1 create(final OjiCollectionAdapter adapter) {
    return new ListConsumer(adapter);
  }

  @Override public void call(Object o) {
    adapter.setCollections((List) o);
  }
}
