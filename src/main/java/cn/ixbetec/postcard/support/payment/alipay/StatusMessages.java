package cn.ixbetec.postcard.support.payment.alipay;

import java.util.HashMap;
import java.util.Map;

/**
 * What the Alipay SDK's result codes mean, for the user.
 */
public class StatusMessages {

    public static final Map<String, String> messages = new HashMap<>();

    static {
        messages.put("8000", "支付结果确认中");
        messages.put("4000", "订单支付失败");
        messages.put("5000", "重复请求");
        messages.put("6002", "网络连接出错");
        messages.put("6004", "支付结果未知，请查询订单状态");
    }
}
