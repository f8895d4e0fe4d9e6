/*
 * Pays one order in a single round trip. pay asks the Postcard API to sign the order, then hands
 * the PayReq it returns to WeChat through a fresh WxManager. Any failure along the way goes to
 * failed, which posts a WX PayResultEvent with "-1" and shows a toast. A successful hand-off
 * reports nothing here.
 */
package cn.ixbetec.postcard.wxapi;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;

import org.greenrobot.eventbus.EventBus;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.client.ApiClient;
import cn.ixbetec.postcard.support.event.PayResultEvent;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;

/**
 * Pays an order through WeChat: the server signs the payment request, which WeChat then shows.
 */
public class WxUtil {

    private final Activity activity;
    private final String orderId;
    private final String uid;
    private final String type;

    public WxUtil(Activity activity, String orderId, String uid, String type) {
        this.activity = activity;
        this.orderId = orderId;
        this.uid = uid;
        this.type = type;
    }

    public void pay() {
        ApiClient.getPostcardApi().payWithWx(orderId, uid, type)
                .compose(SchedulerTransformers.ioTransformer())
                .subscribe(response -> {
                    PayReq req = response.getData();
                    // Failure is any one of three cases: the server says not successful, it sends
                    // no request, or sendReq refuses it. A short-circuit means sendReq runs only
                    // when the first two checks pass.
                    if (!response.success() || req == null || !new WxManager(activity).getApi().sendReq(req)) {
                        // Only the server's own refusal carries a message. A missing request or a
                        // refused send passes null, so the toast falls back to the generic
                        // pay_fail text.
                        failed(response.success() ? null : response.getInfo());
                    }
                }, throwable -> failed(null));
    }

    private void failed(String info) {
        EventBus.getDefault().post(new PayResultEvent(PayResultEvent.PayType.WX, "-1"));
        // The result event is posted before the toast, so listeners hear of the failure even if
        // the activity can no longer show anything.
        Toast.makeText(activity, info == null ? activity.getString(R.string.pay_fail) : info, Toast.LENGTH_SHORT).show();
    }
}
