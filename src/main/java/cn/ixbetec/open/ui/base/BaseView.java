/*
 * View contract with one call for showing a tip message.
 */
package cn.ixbetec.open.ui.base;

public interface BaseView {
    void showTipMsg(String msg);
}
