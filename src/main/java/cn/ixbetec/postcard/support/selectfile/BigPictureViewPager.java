/*
 * Wraps ViewPager touch handling so an IllegalArgumentException thrown while it handles or
 * intercepts a touch is printed and swallowed instead of ending the screen.
 */
package cn.ixbetec.postcard.support.selectfile;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Description:避免大图查看器事件冲突
 */
public class BigPictureViewPager extends ViewPager {

    public BigPictureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BigPictureViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // After a swallowed exception the event counts as not consumed, and in
        // onInterceptTouchEvent as not intercepted, so it keeps travelling to the children.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }
}
