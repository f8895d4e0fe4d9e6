/*
 * Immutable wrapper holding one wish text, fixed at construction.
 */
package cn.ixbetec.postcard.api.entity;

public class WishObj {

    private final String wish;

    public WishObj(String wish) {
        this.wish = wish;
    }

    public String getWish() {
        return wish;
    }
}
