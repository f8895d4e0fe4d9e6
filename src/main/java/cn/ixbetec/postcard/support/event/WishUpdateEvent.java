/*
 * Mutable holder of one WishObj, set by the constructor and replaceable through the setter, with
 * no null checks.
 */
package cn.ixbetec.postcard.support.event;

import cn.ixbetec.postcard.api.entity.WishObj;

public class WishUpdateEvent {
    private WishObj wishObj;

    public WishObj getWishObj() {
        return wishObj;
    }

    public void setWishObj(WishObj wishObj) {
        this.wishObj = wishObj;
    }

    public WishUpdateEvent(WishObj wishObj) {
        this.wishObj = wishObj;
    }
}
