/*
 * A callback for a Long stream that calls the static SplashActivity.onDelayElapsed with the
 * emitted value. It also passes the activity and Context captured at creation, so both are at hand
 * when the emission arrives later.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import android.content.Context;

import rx.functions.Action1;

final class SplashContextLongAction implements Action1 {
  private final SplashActivity activity;
  private final Context context;

  private SplashContextLongAction(final SplashActivity activity, final Context context) {
    this.activity = activity;
    this.context = context;
  }

  public static Action1 create(final SplashActivity activity, final Context context) {
    return new SplashContextLongAction(activity, context);
  }

  @Override public void call(Object o) {
    SplashActivity.onDelayElapsed(activity, context, (Long) o);
  }
}
