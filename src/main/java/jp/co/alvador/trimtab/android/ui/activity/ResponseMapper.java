/*
 * A stateless mapping function, shared as one instance, that casts each value to Response and
 * returns whatever HomeActivity.passResponse returns for it.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import retrofit2.Response;
import rx.functions.Func1;

final class ResponseMapper implements Func1 {
  private static final ResponseMapper INSTANCE = new ResponseMapper();

  private ResponseMapper() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override public Object call(Object o) {
    return HomeActivity.passResponse((Response) o);
  }
}
