/*
 * Sees every touch before its children do. On each ACTION_DOWN it works out the side from the x
 * position, tells the listener only when the side has changed, and shifts the focus view by the
 * stored offset.
 */
package cn.ixbetec.open.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.ixbetec.open.managers.interfaces.IChangeFocusPageListener;

/**
 * The page area of the page editor: a touch picks the left (1) or right (2) page, and the focus
 * frame moves onto it.
 */
public class PageFrameLayout extends FrameLayout {

    private IChangeFocusPageListener focusListener;
    private View focusView;
    private int focusOffsetX;
    private int currentPageSide = 1;

    public PageFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // For example, with a measured width of 1000 the half is 500, so a touch at x 600
            // gives side 2 and a touch at x 500 gives side 1.
            int side = event.getX() > getMeasuredWidth() / 2 ? 2 : 1;
            if (focusListener != null && side != currentPageSide) {
                currentPageSide = side;
                focusListener.onChangeFocusPage(side);
            }
            // This runs even with no listener set, so the focus view still follows the touch; the
            // event then goes on through normal dispatch.
            setCurrentPageSide(side);
        }
        return super.dispatchTouchEvent(event);
    }

    public void setCurrentPageSide(int pageSide) {
        currentPageSide = pageSide;
        if (focusView != null) {
            focusView.setTranslationX(pageSide == 2 ? focusOffsetX : 0);
        }
    }

    public int getCurrentPageSide() {
        return currentPageSide;
    }

    public void setFocusView(View focusView, int offsetX) {
        this.focusView = focusView;
        this.focusOffsetX = offsetX;
    }

    public void setChangeFocusPageListener(IChangeFocusPageListener listener) {
        this.focusListener = listener;
    }
}
