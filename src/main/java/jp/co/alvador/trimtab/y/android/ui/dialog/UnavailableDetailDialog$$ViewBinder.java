/*
 * Connects the unavailable-detail layout to an UnavailableDetailDialog. The terms link goes to
 * onOpenTermClick, and both the outside area and the close text go to onCloseClick. No fields are
 * bound, so unbind has nothing to clear.
 */
package jp.co.alvador.trimtab.y.android.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.alvador.trimtab.y.android.power.white.R;

public class UnavailableDetailDialog$$ViewBinder<T extends UnavailableDetailDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.text_open_terms, "method 'onOpenTermClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onOpenTermClick();
      }
    });
    // The outside area and the close text share one handler, so both close the same way and log
    // the same event.
    view = finder.findRequiredView(source, R.id.outside_dialog_unavailable_detail, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onCloseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.text_btn_close_unavailable_detail, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onCloseClick();
      }
    });
  }

  /**
   * Nothing to reset, because bind sets listeners only.
   */
  @Override public void unbind(T target) {
  }
}
