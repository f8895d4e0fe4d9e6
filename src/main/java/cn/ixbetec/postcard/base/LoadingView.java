/*
 * Contract for screens that show a loading state and short messages.
 */
package cn.ixbetec.postcard.base;

public interface LoadingView {

    void showLoading();

    void hideLoading();

    void showTip(String msg);
}
