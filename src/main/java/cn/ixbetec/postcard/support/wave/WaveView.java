/*
 * Draws two full sine periods across the view's width, one pixel-wide line segment at a time. The
 * peak height is a quarter of the view's height above and below the middle.
 */
package cn.ixbetec.postcard.support.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sound wave drawn behind the voice recorder and player: a plain sine line.
 */
public class WaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mid = getHeight() / 2f;
        // Each segment joins neighbouring pixels; starting at 1 makes the first segment begin at x
        // = 0.
        for (int x = 1; x < getWidth(); x++) {
            canvas.drawLine(x - 1, mid + wave(x - 1, mid), x, mid + wave(x, mid), paint);
        }
    }

    private float wave(int x, float amplitude) {
        // max(1, width) avoids dividing by zero before layout. For example, with width 400 and
        // height 200, x = 50 gives 50 · sin(π/2) = 50, so that point is drawn at y = 150.
        return (float) (amplitude / 2 * Math.sin(x * 4 * Math.PI / Math.max(1, getWidth())));
    }
}
