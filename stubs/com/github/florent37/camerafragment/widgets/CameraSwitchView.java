/*
 * Stand-in for camerafragment's CameraSwitchView: a button showing which camera is in use, as
 * its image level (0 back, 1 front).
 */
package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CameraSwitchView extends ImageView {

    public CameraSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void displayFrontCamera() {
        setImageLevel(1);
    }

    public void displayBackCamera() {
        setImageLevel(0);
    }
}
