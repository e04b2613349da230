/*
 * A callback that casts each emitted value to a raw List and passes it to the static
 * TaskActivity.onTasksLoaded. With the list it passes the TaskActivity and Animation captured at
 * creation, so the handler receives the animation alongside the loaded tasks.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import android.view.animation.Animation;

import java.util.List;

import rx.functions.Action1;

final class TaskAnimationListAction implements Action1 {
  private final TaskActivity activity;
  private final Animation animation;

  private TaskAnimationListAction(final TaskActivity activity, final Animation animation) {
    this.activity = activity;
    this.animation = animation;
  }

  public static Action1 create(final TaskActivity activity, final Animation animation) {
    return new TaskAnimationListAction(activity, animation);
  }

  @Override public void call(Object o) {
    TaskActivity.onTasksLoaded(activity, animation, (List) o);
  }
}
