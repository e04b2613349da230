/*
 * Connects the collection detail layout to CollectionDetailDialog. bind looks up four views and
 * assigns them to the dialog's image and text fields, then sends clicks from both the outside area
 * and the close button to onCloseClick. unbind clears the four fields again.
 */
package jp.co.alvador.trimtab.y.android.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.alvador.trimtab.y.android.power.white.R;

public class CollectionDetailDialog$$ViewBinder<T extends CollectionDetailDialog> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the layout has no view with this id,
    // so a missing id shows up when the dialog is bound.
    view = finder.findRequiredView(source, R.id.image_badge_detail, "field 'badgeImage'");
    // castView converts the found view to the field's declared type, here an ImageView.
    target.badgeImage = finder.castView(view, R.id.image_badge_detail, "field 'badgeImage'");
    view = finder.findRequiredView(source, R.id.text_badge_name_detail, "field 'badgeName'");
    target.badgeName = finder.castView(view, R.id.text_badge_name_detail, "field 'badgeName'");
    view = finder.findRequiredView(source, R.id.text_condition_badge_detail, "field 'conditionText'");
    target.conditionText = finder.castView(view, R.id.text_condition_badge_detail, "field 'conditionText'");
    view = finder.findRequiredView(source, R.id.text_current_badge_detail, "field 'currentText'");
    target.currentText = finder.castView(view, R.id.text_current_badge_detail, "field 'currentText'");
    view = finder.findRequiredView(source, R.id.outside_dialog_badge_detail, "method 'onCloseClick'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap doesn't run
    // onCloseClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    // A second view sends its clicks to the same close handler, so two views lead to one action.
    view = finder.findRequiredView(source, R.id.btn_close_badge_detail, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared. The click listeners set in bind stay attached to
    // their views.
    target.badgeImage = null;
    target.badgeName = null;
    target.conditionText = null;
    target.currentText = null;
  }
}
