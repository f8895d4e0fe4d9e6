/*
 * Reports whether a load succeeded, or failed with a message.
 */
package cn.ixbetec.postcard.ui.common;

public interface InitListener {
    void onLoadSuccess();

    void onLoadFail(String msg);
}
