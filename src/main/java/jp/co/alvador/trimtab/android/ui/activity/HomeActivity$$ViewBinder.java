/*
 * Connects HomeActivity's annotated fields and click handlers to the views of the inflated layout.
 * bind looks up each required view by id, stores six of them in the target's fields, and attaches
 * listeners that forward clicks to the target's handler methods. unbind clears those fields after
 * the activity is done with its views. bind has to run after the content view exists, so that
 * every id can be found.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.ui.view.RecommendAppView;
import jp.co.alvador.trimtab.y.android.ui.view.ToolbarWithMenu;

/**
 * The type bound T lets one binder serve HomeActivity and any subclass, since every field and
 * handler is reached through the target.
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an error naming the quoted field if the id is absent from the
    // layout. castView then converts the found View to the field's declared type.
    target.toolbarWithMenu = finder.castView(finder.findRequiredView(source, R.id.toolbar_with_menu, "field 'toolbarWithMenu'"), R.id.toolbar_with_menu, "field 'toolbarWithMenu'");
    target.statusView = finder.castView(finder.findRequiredView(source, R.id.image_status, "field 'statusView'"), R.id.image_status, "field 'statusView'");
    target.statusText = finder.castView(finder.findRequiredView(source, R.id.text_status, "field 'statusText'"), R.id.text_status, "field 'statusText'");
    target.messageText = finder.castView(finder.findRequiredView(source, R.id.text_message_top, "field 'messageText'"), R.id.text_message_top, "field 'messageText'");
    target.recommendAppView = finder.castView(finder.findRequiredView(source, R.id.view_recommend_app, "field 'recommendAppView'"), R.id.view_recommend_app, "field 'recommendAppView'");
    // No castView call is needed because the field is declared as a plain View.
    target.badgeNewCollection = finder.findRequiredView(source, R.id.badge_new_collections, "field 'badgeNewCollection'");
    View view;
    // This single container gets both a click and a long-click listener, so the two handlers share
    // one view lookup.
    view = finder.findRequiredView(source, R.id.container_status_view, "method 'onStatusViewClick' and method 'onStatusViewLongClick'");
    // DebouncingOnClickListener drops a second click posted in the same frame on any debounced
    // view, so quick double taps do not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onStatusViewClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        // The handler's return value decides whether the long press is consumed. HomeActivity
        // returns false, so the press is not consumed.
        return target.onStatusViewLongClick();
      }
    });
    // All three tab buttons share onHomeTabClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.btn_home_uninstall, "method 'onHomeTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onHomeTabClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_home_task_kill, "method 'onHomeTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onHomeTabClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_home_collections, "method 'onHomeTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onHomeTabClick(view);
      }
    });
    // All six menu buttons share onClickMenu, which also switches on the view id.
    view = finder.findRequiredView(source, R.id.btn_menu_settings, "method 'onClickMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickMenu(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_menu_tell_friends, "method 'onClickMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickMenu(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_menu_terms, "method 'onClickMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickMenu(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_menu_how_to_use, "method 'onClickMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickMenu(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_menu_help, "method 'onClickMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickMenu(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_menu_tips, "method 'onClickMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickMenu(view);
      }
    });
  }

  /**
   * Only the six view fields are cleared here. The listeners attached in bind stay on the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.toolbarWithMenu = null;
    target.statusView = null;
    target.statusText = null;
    target.messageText = null;
    target.recommendAppView = null;
    target.badgeNewCollection = null;
  }
}
