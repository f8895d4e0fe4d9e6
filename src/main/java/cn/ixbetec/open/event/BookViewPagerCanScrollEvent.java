/*
 * Event carrying one flag saying whether the book view pager may scroll.
 */
package cn.ixbetec.open.event;

public class BookViewPagerCanScrollEvent {
    boolean canScroll = true;

    public BookViewPagerCanScrollEvent(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public boolean canScroll() {
        return canScroll;
    }
}
