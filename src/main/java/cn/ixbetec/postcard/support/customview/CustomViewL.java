/*
 * Draws text items in a horizontal row, with the current item centred in yellow and the others in
 * light grey, spaced a quarter of the view's width apart. showNext and showPrevious each move one
 * step through moveTo. moveTo ignores targets that are out of range or unchanged; otherwise it
 * redraws and posts the new index on the default EventBus.
 */
package cn.ixbetec.postcard.support.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import cn.ixbetec.postcard.support.event.UpdateCurrentItemEvent;

/**
 * A title strip: its items in a row, the current one centred and highlighted. Each step to
 * another item posts UpdateCurrentItemEvent with the new index.
 */
public class CustomViewL extends View {

    private String[] items = new String[0];
    private int current;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomViewL(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(String[] items) {
        this.items = items;
        // Resets to the first item and posts no event.
        current = 0;
        invalidate();
    }

    public void showNext() {
        moveTo(current + 1);
    }

    public void showPrevious() {
        moveTo(current - 1);
    }

    private void moveTo(int index) {
        // Stops at the ends: with 3 items, showNext at index 2 asks for 3, so nothing changes and
        // no event is posted.
        if (index < 0 || index >= items.length || index == current) {
            return;
        }
        current = index;
        invalidate();
        EventBus.getDefault().post(new UpdateCurrentItemEvent(current));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / 4f;
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // by half the glyph height, which centres the text vertically.
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < items.length; i++) {
            paint.setColor(i == current ? Color.YELLOW : Color.LTGRAY);
            // With a width of 400 the step is 100, so the item after the current one is drawn at x
            // 300 and the one two before it at x 0; items further away fall outside the view.
            canvas.drawText(items[i], getWidth() / 2f + (i - current) * step, y, paint);
        }
    }
}
