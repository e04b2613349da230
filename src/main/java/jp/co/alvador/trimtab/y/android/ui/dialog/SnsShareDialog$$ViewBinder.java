/*
 * Wires SnsShareDialog's layout to its click handlers. The two share buttons call onLineClick and
 * onTwitterClick, and both the close button and the outside area call onCloseClick. Each lookup
 * fails with an error if its id is missing, and since no fields are bound, unbind has nothing to
 * clear.
 */
package jp.co.alvador.trimtab.y.android.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.alvador.trimtab.y.android.power.white.R;

public class SnsShareDialog$$ViewBinder<T extends SnsShareDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_share_line, "method 'onLineClick'");
    // DebouncingOnClickListener ignores further clicks until the main thread's next cycle, so a
    // double tap shares only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLineClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_share_twitter, "method 'onTwitterClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTwitterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.outside_dialog_sns_share, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_close_sns_share, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
