package cn.ixbetec.postcard.support.payment.alipay;

import java.util.Map;

/**
 * The Alipay SDK's answer to payV2: its resultStatus.
 */
public class PayResult {

    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
