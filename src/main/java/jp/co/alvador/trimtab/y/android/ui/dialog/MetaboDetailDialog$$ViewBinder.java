/*
 * Connects a MetaboDetailDialog to its inflated layout. bind looks up each view by id in source
 * and stores it in the dialog's package-visible field, casting it where the field is narrower than
 * View. It also attaches click listeners that call the dialog's handlers, and both the close
 * button and the outside area lead to onCloseClick. bind must run before the dialog reads any view
 * field, and unbind sets those fields back to null.
 */
package jp.co.alvador.trimtab.y.android.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.alvador.trimtab.y.android.power.white.R;

public class MetaboDetailDialog$$ViewBinder<T extends MetaboDetailDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the field description when the id is absent
    // from source, so the layout and this list of ids must stay in step.
    view = finder.findRequiredView(source, R.id.container_content_dialog_metabo, "field 'container'");
    target.container = view;
    view = finder.findRequiredView(source, R.id.image_metabo_level, "field 'metaboLevelView'");
    // castView checks the found view against the field's declared type, here ImageView, so a wrong
    // view type fails inside bind instead of later.
    target.metaboLevelView = finder.castView(view, R.id.image_metabo_level, "field 'metaboLevelView'");
    view = finder.findRequiredView(source, R.id.image_app_icon, "field 'appIcon'");
    target.appIcon = finder.castView(view, R.id.image_app_icon, "field 'appIcon'");
    view = finder.findRequiredView(source, R.id.text_app_name, "field 'appName'");
    target.appName = finder.castView(view, R.id.text_app_name, "field 'appName'");
    view = finder.findRequiredView(source, R.id.text_last_used_at, "field 'lastUsedText'");
    target.lastUsedText = finder.castView(view, R.id.text_last_used_at, "field 'lastUsedText'");
    view = finder.findRequiredView(source, R.id.view_metabo_score, "field 'scoreView'");
    target.scoreView = view;
    view = finder.findRequiredView(source, R.id.view_measuring, "field 'measuringView'");
    target.measuringView = view;
    view = finder.findRequiredView(source, R.id.indicator_battery, "field 'indicatorBattery'");
    target.indicatorBattery = finder.castView(view, R.id.indicator_battery, "field 'indicatorBattery'");
    view = finder.findRequiredView(source, R.id.indicator_storage, "field 'indicatorStorage'");
    target.indicatorStorage = finder.castView(view, R.id.indicator_storage, "field 'indicatorStorage'");
    view = finder.findRequiredView(source, R.id.indicator_usage, "field 'indicatorUsage'");
    target.indicatorUsage = finder.castView(view, R.id.indicator_usage, "field 'indicatorUsage'");
    view = finder.findRequiredView(source, R.id.indicator_popularity, "field 'indicatorPopularity'");
    target.indicatorPopularity = finder.castView(view, R.id.indicator_popularity, "field 'indicatorPopularity'");
    view = finder.findRequiredView(source, R.id.btn_uninstall_app, "method 'onUninstallClick'");
    // DebouncingOnClickListener ignores further clicks until the main thread's next cycle, so a
    // double tap starts the uninstall only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUninstallClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_close_metabo_detail, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick();
      }
    });
    // The area outside the dialog content closes it the same way as the close button.
    view = finder.findRequiredView(source, R.id.outside_dialog_metabo_detail, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.container = null;
    target.metaboLevelView = null;
    target.appIcon = null;
    target.appName = null;
    target.lastUsedText = null;
    target.scoreView = null;
    target.measuringView = null;
    target.indicatorBattery = null;
    target.indicatorStorage = null;
    target.indicatorUsage = null;
    target.indicatorPopularity = null;
  }
}
