/*
 * A ViewPager whose drag paging can be switched off. While swiping is disabled, move events are
 * refused in both the intercept and the touch paths, but down and up events still reach the base
 * pager.
 */
package cn.ixbetec.open.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BookViewPager extends ViewPager {

    /**
     * Defaults to true, so the pager swipes normally until setSwipeEnabled(false) is called.
     */
    private boolean swipeEnabled = true;

    public BookViewPager(Context context) {
        super(context);
    }

    public BookViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!swipeEnabled && e.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!swipeEnabled && e.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }
}
