/*
 * Holds a single mutable sender address string behind a getter and setter.
 */
package cn.ixbetec.postcard.ui.common;

/**
 * 卡片对象
 */
public class CustomCardInfo {

    private String send_address;


    public String getSend_address() {
        return send_address;
    }

    public void setSend_address(String send_address) {
        this.send_address = send_address;
    }
}
