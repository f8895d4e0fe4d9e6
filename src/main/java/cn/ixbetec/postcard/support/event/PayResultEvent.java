package cn.ixbetec.postcard.support.event;

/**
 * A payment ended without success: cancelled, or failed with the payment service's code.
 */
public class PayResultEvent {

    public enum PayType {
        /** Alipay */
        TB,
        WX
    }

    private PayType payType;
    private String code;

    public PayResultEvent() {
    }

    public PayResultEvent(PayType payType, String code) {
        this.payType = payType;
        this.code = code;
    }
}
