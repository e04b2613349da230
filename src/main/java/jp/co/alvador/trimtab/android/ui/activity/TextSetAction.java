/*
 * A callback that casts each emitted value to String and sets it as the text of the TextView given
 * to create.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import android.widget.TextView;

import rx.functions.Action1;

final class TextSetAction implements Action1 {
  private final TextView view;

  private TextSetAction(final TextView view) {
    this.view = view;
  }

  public static Action1 create(final TextView view) {
    return new TextSetAction(view);
  }

  @Override public void call(Object o) {
    view.setText((String) o);
  }
}
