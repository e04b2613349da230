/*
 * Adapts the OnItemClickListener interface to TaskActivity. It forwards each click's view and
 * position to the static onTaskItemClick handler, together with the activity given to create.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import android.view.View;

import jp.co.alvador.trimtab.y.android.ui.listener.OnItemClickListener;

final class TaskItemClickListener implements OnItemClickListener {
  private final TaskActivity activity;

  private TaskItemClickListener(final TaskActivity activity) {
    this.activity = activity;
  }

  public static OnItemClickListener create(final TaskActivity activity) {
    return new TaskItemClickListener(activity);
  }

  @Override public void onItemClick(final View view, final int position) {
    TaskActivity.onTaskItemClick(activity, view, position);
  }
}
