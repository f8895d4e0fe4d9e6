/*
 * Map step of the payment chain that casts each item to the order string and runs the blocking
 * payment through AliPayManager.requestPayResult.
 */
package cn.ixbetec.postcard.support.payment;

import android.app.Activity;

import rx.functions.Func1;

final class PayOrderFunc implements Func1 {

  private final Activity activity;

  private PayOrderFunc(Activity activity) {
    this.activity = activity;
  }

  public static Func1 create(Activity activity) {
    return new PayOrderFunc(activity);
  }

  @Override public Object call(Object o) {
    return AliPayManager.requestPayResult(activity, (String) o);
  }
}
