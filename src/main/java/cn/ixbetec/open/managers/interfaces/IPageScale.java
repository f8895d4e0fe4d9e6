/*
 * Converts a size given as a String into an int.
 */
package cn.ixbetec.open.managers.interfaces;

public interface IPageScale {
    int getScaledSize(String size);
}
