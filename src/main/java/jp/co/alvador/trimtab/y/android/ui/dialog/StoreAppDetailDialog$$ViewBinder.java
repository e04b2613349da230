/*
 * Connects StoreAppDetailDialog to its layout: it looks up the icon, name and category views by
 * id, checks each against its field type and stores it. It then sends the close button and outside
 * area to onCloseClick and the store text button to onToStoreClick. A missing id or wrong view
 * type fails inside bind, and unbind clears the three view fields while leaving the listeners in
 * place.
 */
package jp.co.alvador.trimtab.y.android.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.alvador.trimtab.y.android.power.white.R;

public class StoreAppDetailDialog$$ViewBinder<T extends StoreAppDetailDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_app_icon, "field 'appIcon'");
    target.appIcon = finder.castView(view, R.id.image_app_icon, "field 'appIcon'");
    view = finder.findRequiredView(source, R.id.text_app_name, "field 'appName'");
    target.appName = finder.castView(view, R.id.text_app_name, "field 'appName'");
    view = finder.findRequiredView(source, R.id.text_category, "field 'categoryName'");
    target.categoryName = finder.castView(view, R.id.text_category, "field 'categoryName'");
    view = finder.findRequiredView(source, R.id.outside_dialog_app_detail, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_close_app_detail, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick();
      }
    });
    // Debounced like the other buttons, so a double tap opens the store once.
    view = finder.findRequiredView(source, R.id.text_button_to_store, "method 'onToStoreClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onToStoreClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.appIcon = null;
    target.appName = null;
    target.categoryName = null;
  }
}
