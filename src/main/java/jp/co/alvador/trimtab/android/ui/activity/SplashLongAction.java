/*
 * A callback for a Long stream that calls proceedAfterDelay on the held SplashActivity with the
 * Context captured at creation and the emitted value. Unlike SplashContextLongAction, it calls an
 * instance method, not a static one.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import android.content.Context;

import rx.functions.Action1;

final class SplashLongAction implements Action1 {
  private final SplashActivity activity;
  private final Context context;

  private SplashLongAction(final SplashActivity activity, final Context context) {
    this.activity = activity;
    this.context = context;
  }

  public static Action1 create(final SplashActivity activity, final Context context) {
    return new SplashLongAction(activity, context);
  }

  @Override public void call(Object o) {
    activity.proceedAfterDelay(context, (Long) o);
  }
}
