/*
 * Runs an Alipay payment as one RxJava chain. The backend gives an order string for a payment
 * detail id, payV2 pays with it, and the result is handled on the main thread. Outcomes are
 * announced through EventBus events and a toast. Success also opens PayResultActivity with the
 * payment detail id as order id. An error anywhere in the chain, from the request to the SDK call,
 * goes to handlePayError.
 */
package cn.ixbetec.postcard.support.payment;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.PostcardApi;
import cn.ixbetec.postcard.api.client.ApiClient;
import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.api.entity.response.AliPayResponse;
import cn.ixbetec.postcard.support.event.PayResultEvent;
import cn.ixbetec.postcard.support.event.PaySuccessEvent;
import cn.ixbetec.postcard.support.payment.alipay.StatusMessages;
import cn.ixbetec.postcard.wxapi.PayResultActivity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implement pay with alipay, using rxjava
 *
 */
public class AliPayManager {

  private PostcardApi apiService = ApiClient.getPostcardApi();

  public Subscription pay(String paymentDetailId, Activity activity) {
    return apiService.payWithAlipay(paymentDetailId)
        // Extract the alipay order info
        .map(new Func1() {
          @Override
          public Object call(Object o) {
            return getOrderInfo((ApiResponse) o);
          }

          public String getOrderInfo(ApiResponse<AliPayResponse> response) {
            return response.getData().getOrderInfo();
          }
        })
        .map(PayOrderFunc.create(activity))  // Pay with the order info via the Alipay SDK
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(PayResultAction.create(activity, paymentDetailId), PayErrorAction.create(activity));
  }

  static cn.ixbetec.postcard.support.payment.alipay.PayResult requestPayResult(final Activity activity,
      final String orderInfo) {
    PayTask alipay = new PayTask(activity);
    // Blocks until the SDK returns, which is why this runs inside the io-scheduled map step.
    Map<String, String> result = alipay.payV2(orderInfo, true);
    return new cn.ixbetec.postcard.support.payment.alipay.PayResult(result);
  }

  static void handlePayResult(final Activity activity, final String orderId,
      cn.ixbetec.postcard.support.payment.alipay.PayResult payResult) {
    String resultStatus = payResult.getResultStatus();
    switch (resultStatus) {
      case "9000": {
              // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
              EventBus.getDefault().post(new PaySuccessEvent());
              PayResultActivity.open(activity, orderId);
              Toast.makeText(activity, activity.getString(R.string.pay_success), Toast.LENGTH_SHORT)
                      .show();
      }
      break;

      case "6001": {
              EventBus.getDefault().post(new PayResultEvent());
              Toast.makeText(activity, activity.getString(R.string.pay_cancel), Toast.LENGTH_SHORT)
                      .show();
      }
      break;
      default: {
              // Any other status is posted with its raw code, then the code is replaced by its
              // text from StatusMessages for the toast.
              EventBus.getDefault().post(new PayResultEvent(PayResultEvent.PayType.TB, resultStatus));
              resultStatus= StatusMessages.messages.get(resultStatus);
              Toast.makeText(activity, resultStatus,
              Toast.LENGTH_SHORT).show();
      }
      break;
    }
  }

  static void handlePayError(final Activity activity, Throwable throwable) {
    Log.e("payV2", "payV2: " + throwable);
    // Errors carry the fixed status "4006", so listeners get them through the same PayResultEvent
    // path as failed statuses.
    EventBus.getDefault().post(new PayResultEvent(PayResultEvent.PayType.TB, "4006"));
    Toast.makeText(activity, activity.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
  }
}
