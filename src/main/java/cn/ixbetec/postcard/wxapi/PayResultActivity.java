/*
 * The screen can be reached two ways, through open with an order id extra or from WeChat. onCreate
 * first gives the intent to the WeChat API. If the API does not handle it, the screen shows the
 * paid text with the extra's order id. For a WeChat answer, onResp either posts PaySuccessEvent
 * and shows the answer's extData, or posts PayResultEvent with the error code, shows a toast and
 * closes.
 */
package cn.ixbetec.postcard.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.base.BaseActivity;
import cn.ixbetec.postcard.support.event.PayResultEvent;
import cn.ixbetec.postcard.support.event.PaySuccessEvent;

/**
 * Tells the user that an order has been paid. WeChat hands its pay answer here too (the manifest's
 * WXPayEntryActivity): a paid answer is shown, any other one is reported and the screen closes.
 */
public class PayResultActivity extends BaseActivity implements IWXAPIEventHandler {

    public static void open(Activity activity, String orderId) {
        // onCreate reads the id back under "orderId".
        activity.startActivity(new Intent(activity, PayResultActivity.class).putExtra("orderId", orderId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        ((TextView) findViewById(R.id.tv_header_title)).setText(R.string.pay_result);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // handleIntent returns false for an intent that did not come from WeChat, which is the
        // open() path.
        if (!new WxManager(this).getApi().handleIntent(getIntent(), this)) {
            showPaid(getIntent().getStringExtra("orderId"));
        }
    }

    /**
     * The text is the success string, a line break, then the given id; a null id shows as "null".
     */
    private void showPaid(String orderId) {
        ((TextView) findViewById(R.id.tv_pay_result)).setText(getString(R.string.pay_success) + "\n" + orderId);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new PaySuccessEvent());
            // The cast treats every successful answer as a PayResp, and its extData takes the
            // place of the order id.
            showPaid(((PayResp) resp).extData);
        } else {
            // The error code is sent as its decimal string.
            EventBus.getDefault().post(new PayResultEvent(PayResultEvent.PayType.WX, String.valueOf(resp.errCode)));
            // A user cancel gets its own message; every other failing code gets the failure
            // message.
            Toast.makeText(this, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? R.string.pay_cancel : R.string.pay_fail,
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
