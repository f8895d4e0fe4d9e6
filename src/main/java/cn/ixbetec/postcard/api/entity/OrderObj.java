package cn.ixbetec.postcard.api.entity;

/**
 * An order the server created for the cards to print.
 */
public class OrderObj {

    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
