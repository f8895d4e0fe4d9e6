/*
 * Callback told the int page number of the newly focused page.
 */
package cn.ixbetec.open.managers.interfaces;

public interface IChangeFocusPageListener {
    void onChangeFocusPage(int page);
}
