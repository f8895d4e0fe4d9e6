/*
 * ViewPager whose intercept step prints and swallows an IllegalArgumentException, answering false
 * so the touch is not intercepted; onTouchEvent stays as ViewPager defines it.
 */
package cn.ixbetec.postcard.support.selectfile;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Description:图片预览viewpager
 */
public class PhotoPreViewPager extends ViewPager {

    public PhotoPreViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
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
