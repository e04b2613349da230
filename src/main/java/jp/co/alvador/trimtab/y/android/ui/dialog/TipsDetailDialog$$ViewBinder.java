/*
 * Connects the tips detail layout to a TipsDetailDialog: bind fills its title, image and
 * description fields, and routes clicks on the close button and on the outside area to
 * onCloseClick. unbind clears the three view fields again.
 */
package jp.co.alvador.trimtab.y.android.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.alvador.trimtab.y.android.power.white.R;

public class TipsDetailDialog$$ViewBinder<T extends TipsDetailDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in source, and the quoted text names the missing
    // member in that error.
    view = finder.findRequiredView(source, R.id.text_tips_title_detail, "field 'title'");
    // castView converts the found view to the field's type, so the layout's view type must match
    // the field.
    target.title = finder.castView(view, R.id.text_tips_title_detail, "field 'title'");
    view = finder.findRequiredView(source, R.id.image_tips_illustration, "field 'image'");
    target.image = finder.castView(view, R.id.image_tips_illustration, "field 'image'");
    view = finder.findRequiredView(source, R.id.text_tips_description_detail, "field 'description'");
    target.description = finder.castView(view, R.id.text_tips_description_detail, "field 'description'");
    view = finder.findRequiredView(source, R.id.btn_close_tips_detail, "method 'onCloseClick'");
    // DebouncingOnClickListener drops taps that come right after one just handled, so a fast
    // double tap closes only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onCloseClick();
      }
    });
    // The area outside the dialog body gets its own listener that does the same as the close
    // button.
    view = finder.findRequiredView(source, R.id.outside_dialog_tips_detail, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onCloseClick();
      }
    });
  }

  /**
   * The click listeners stay on the views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.image = null;
    target.description = null;
  }
}
