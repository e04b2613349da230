/*
 * Attaches debounced click listeners so that both the OK text button and the area outside the
 * content call StatusInfoDialog.onCloseClick. Each lookup fails with an error when its id is
 * absent from the layout. No fields are bound, so unbind leaves the dialog unchanged.
 */
package jp.co.alvador.trimtab.y.android.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.alvador.trimtab.y.android.power.white.R;

public class StatusInfoDialog$$ViewBinder<T extends StatusInfoDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.outside_dialog_status_info, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.text_btn_ok_status_info, "method 'onCloseClick'");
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
