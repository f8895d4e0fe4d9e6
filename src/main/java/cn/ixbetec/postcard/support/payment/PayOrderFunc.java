package cn.ixbetec.postcard.support.payment;

import android.app.Activity;

import rx.b.e;

/**
 * Turns the order-info String into a PayResult. It blocks inside the Alipay SDK until payment
 * ends.
 */
final class PayOrderFunc implements e {

  private final Activity activity;

  private PayOrderFunc(Activity activity) {
    this.activity = activity;
  }

  public static e create(Activity activity) {
    return new PayOrderFunc(activity);
  }

  @Override public Object call(Object o) {
    return AliPayManager.requestPayResult(activity, (String) o);
  }
}
