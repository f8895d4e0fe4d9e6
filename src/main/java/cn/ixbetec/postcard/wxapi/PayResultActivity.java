package cn.ixbetec.postcard.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.base.BaseActivity;

/**
 * Tells the user that an order has been paid.
 */
public class PayResultActivity extends BaseActivity {

    public static void open(Activity activity, String orderId) {
        activity.startActivity(new Intent(activity, PayResultActivity.class).putExtra("orderId", orderId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        ((TextView) findViewById(R.id.tv_header_title)).setText(R.string.pay_result);
        ((TextView) findViewById(R.id.tv_pay_result)).setText(getString(R.string.pay_success) + "\n" + getIntent().getStringExtra("orderId"));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
