/*
 * Success callback of the payment chain. It binds the activity and payment detail id when created,
 * then passes each PayResult to AliPayManager.handlePayResult, which uses that id as the order id.
 */
package cn.ixbetec.postcard.support.payment;

import android.app.Activity;

final class PayResultAction implements rx.functions.Action1 {

  private final Activity activity;

  private final String orderId;

  private PayResultAction(Activity activity, String orderId) {
    this.activity = activity;
    this.orderId = orderId;
  }

  public static rx.functions.Action1 create(Activity activity, String orderId) {
    return new PayResultAction(activity, orderId);
  }

  @Override public void call(Object o) {
    AliPayManager.handlePayResult(activity, orderId, ((cn.ixbetec.postcard.support.payment.alipay.PayResult) o));
  }
}
