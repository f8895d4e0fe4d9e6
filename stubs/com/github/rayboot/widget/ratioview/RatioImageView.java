/*
 * Stand-in for ratioview's RatioImageView: an ImageView that takes the width it is offered and whose
 * height follows it by the layout attribute app:ratio (width / height; 0, the default, measures as a
 * plain ImageView).
 */
package com.github.rayboot.widget.ratioview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.ixbetec.postcard.R;

public class RatioImageView extends ImageView {

    private final float ratio;

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        ratio = a.getFloat(R.styleable.RatioImageView_ratio, 0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, Math.round(width / ratio));
        }
    }
}
