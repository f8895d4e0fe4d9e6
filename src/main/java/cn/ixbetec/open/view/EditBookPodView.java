/*
 * Adds a one-page focus highlight to the book pod for landscape books and tracks which page the
 * user last touched, left (1) or right (2). setupPodData runs the base setup first and then builds
 * the highlight, which relies on the book model that setup provides. Each touch-down picks the
 * side by comparing x with half the measured width, notifies the listener when the side changes,
 * and slides the highlight by one page width. setCurrentPageSide moves the highlight without
 * notifying the listener.
 */
package cn.ixbetec.open.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.managers.interfaces.IChangeFocusPageListener;

public class EditBookPodView extends BookPodView {

    IChangeFocusPageListener focusListener;

    View focusView;
    // 1 = left page, 2 = right page
    private int currentPageSide = 1;
    int focusOffsetX = 0;

    public EditBookPodView(Context context) {
        super(context);
    }

    public EditBookPodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setupPodData(FragmentManager fm, boolean isBookLeft, TFOBookModel book, boolean isEditMode) {
        super.setupPodData(fm, isBookLeft, book, isEditMode);
        updateFocusView();
    }


    private void updateFocusView() {
        //show focus view
        if (tfoBookModel.isLandScape()) {
            focusView = new View(getContext());
            focusView.setBackgroundResource(cn.ixbetec.open.R.drawable.shape_focus);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    tfoBookModel.getScaledSize("book_width"), tfoBookModel.getScaledSize("book_height"));
            lp.gravity = Gravity.CENTER_VERTICAL;
            // Centers the two-page spread horizontally. With a width of 1000 and a scaled
            // book_width of 400, the margin is (1000 - 800) / 2 = 100, so the left page spans
            // 100-500 and a translation of 400 moves the highlight to 500-900.
            lp.leftMargin = (getWidth() - 2 * tfoBookModel.getScaledSize("book_width")) / 2;
            focusOffsetX = tfoBookModel.getScaledSize("book_width");
            addView(focusView, lp);
            setFocusViewVisible(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            int viewWidth = getMeasuredWidth();
            // Half the width uses integer division. In a 1000-wide pod, x 600 gives the right
            // page, and x 500, on the midline, gives the left page.
            int newPageSide = x > viewWidth / 2 ? 2 : 1;
            if (focusListener != null && newPageSide != currentPageSide) {
                currentPageSide = x > viewWidth / 2 ? 2 : 1;
                focusListener.onChangeFocusPage(currentPageSide);
            }

            // The side is set again here so that it follows the touch even when no listener is
            // registered. The event is never consumed here and always reaches the base dispatch.
            if (x > viewWidth / 2) {
                currentPageSide = 2;
                if (focusView != null) {
                    focusView.setTranslationX(focusOffsetX);
                }
            } else {
                currentPageSide = 1;
                if (focusView != null) {
                    focusView.setTranslationX(0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public void setCurrentPageSide(int pageSide) {
        this.currentPageSide = pageSide;
        if (currentPageSide == 2 && focusView != null) {
            focusView.setTranslationX(focusOffsetX);
        } else if (currentPageSide == 1 && focusView != null) {
            focusView.setTranslationX(0);
        }
    }

    public int getCurrentPageSide() {
        return currentPageSide;
    }

    public void setChangeFocusPageListener(IChangeFocusPageListener listener) {
        this.focusListener = listener;
    }

    public void setFocusViewVisible(boolean visible) {
        if (focusView != null) {
            focusView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public boolean isRightPageSide() {
        return currentPageSide == 2;
    }

}
