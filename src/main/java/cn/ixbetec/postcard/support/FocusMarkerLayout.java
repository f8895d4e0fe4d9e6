package cn.ixbetec.postcard.support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The layer over the camera preview that marks where a tap focuses: a ring that fades out.
 */
public class FocusMarkerLayout extends FrameLayout {

    private final View marker;

    public FocusMarkerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke(size / 16, Color.WHITE);
        marker = new View(context);
        marker.setBackground(ring);
        marker.setAlpha(0);
        addView(marker, new LayoutParams(size, size));
    }

    public void showAt(float x, float y) {
        marker.setTranslationX(x - marker.getLayoutParams().width / 2f);
        marker.setTranslationY(y - marker.getLayoutParams().height / 2f);
        marker.animate().cancel();
        marker.setAlpha(1);
        marker.animate().alpha(0).setStartDelay(500).setDuration(300);
    }
}
