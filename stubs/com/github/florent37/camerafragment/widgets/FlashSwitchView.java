/*
 * Stand-in for camerafragment's FlashSwitchView: a button showing the flash mode, as its image
 * level (0 off, 1 on, 2 auto).
 */
package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FlashSwitchView extends ImageView {

    public FlashSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void displayFlashOff() {
        setImageLevel(0);
    }

    public void displayFlashOn() {
        setImageLevel(1);
    }

    public void displayFlashAuto() {
        setImageLevel(2);
    }
}
