/*
 * Error callback of the payment chain: it keeps the activity and casts each received object to
 * Throwable for AliPayManager.handlePayError.
 */
package cn.ixbetec.postcard.support.payment;

import android.app.Activity;

final class PayErrorAction implements rx.functions.Action1 {

  private final Activity activity;

  private PayErrorAction(Activity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(Activity activity) {
    return new PayErrorAction(activity);
  }

  @Override public void call(Object o) {
    AliPayManager.handlePayError(activity, ((Throwable) o));
  }
}
