/*
 * Turns a horizontal swipe into a one-step move of the CustomViewL passed to the constructor.
 * onDown clears a per-gesture flag. onScroll measures the whole drag from the down event and calls
 * showPrevious for a rightward swipe or showNext for a leftward one. Only onDown returns true,
 * which keeps the detector delivering the rest of the gesture.
 */
package cn.ixbetec.postcard.ui.recordvideoandradio;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.ixbetec.postcard.support.customview.CustomViewL;

public class MyGestureDetectorListener implements GestureDetector.OnGestureListener {

    CustomViewL mCustomViewL;
    private static final String TAG = "MyGesture.TAG";
    /**
     * Set once a switch fires, so later scroll callbacks of the same drag do nothing until the
     * next onDown clears it.
     */
    private boolean isScroll = false;
    private static final int distanceLimit = 15;
    private static final int degreeLimit = 30;

    public MyGestureDetectorListener(CustomViewL customViewL) {
        this.mCustomViewL = customViewL;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        isScroll = false;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // react once per gesture, only to mostly horizontal swipes
        if (!isScroll) {
            // Slope of the whole drag. With no horizontal movement, the double division gives
            // Infinity (90 degrees) or NaN, and both fail the angle test below. Example: dx 40 and
            // dy 20 give 0.5, about 26.6 degrees, which is under the 30 limit, so showPrevious is
            // called.
            double verticalHorizontal = Math.abs(e2.getY() - e1.getY()) / Math.abs(e2.getX() - e1.getX());
            double radian = Math.atan(verticalHorizontal);
            double degree = radian * 180 / Math.PI;
            float x = e2.getX() - e1.getX();
            if (x > distanceLimit && degree < degreeLimit) {
                Log.d(TAG, "向右滑");
                isScroll = true;
                mCustomViewL.showPrevious();
            } else if (x < -distanceLimit && degree < degreeLimit) {
                Log.d(TAG, "向左滑");
                isScroll = true;
                mCustomViewL.showNext();
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
