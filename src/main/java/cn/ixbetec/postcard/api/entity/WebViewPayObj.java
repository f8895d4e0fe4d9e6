package cn.ixbetec.postcard.api.entity;

/**
 * The order a web page asks the app to pay for.
 */
public class WebViewPayObj {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
