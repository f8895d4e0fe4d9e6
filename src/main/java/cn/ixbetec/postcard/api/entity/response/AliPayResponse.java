package cn.ixbetec.postcard.api.entity.response;

/**
 * The signed order string that the Alipay SDK pays with.
 */
public class AliPayResponse {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }
}
