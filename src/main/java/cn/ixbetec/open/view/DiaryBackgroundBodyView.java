/*
 * Shows an image, given as a Uri or a URL string, as this view's background through one
 * UriBackgroundDrawable created at construction. setImageUrl parses the string and hands off to
 * setImageUri, which loads the image and installs the drawable as the background. The drawable's
 * release is tied to detaching from the window, temporary detach included, and its reload to the
 * matching attach calls.
 */
package cn.ixbetec.open.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class DiaryBackgroundBodyView extends View {

    private UriBackgroundDrawable imageDrawable;

    public DiaryBackgroundBodyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiaryBackgroundBodyView(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        imageDrawable = new UriBackgroundDrawable(context);
    }

    public void setBackgroundDrawableCompat(Drawable drawable) {
        // setBackground exists only from API 16 on, so older platforms fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            super.setBackground(drawable);
        } else {
            super.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        imageDrawable.release();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        imageDrawable.release();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        imageDrawable.reload();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        imageDrawable.reload();
    }

    public void setImageUri(Uri uri) {
        imageDrawable.loadImage(uri);
        setBackgroundDrawableCompat(imageDrawable);
    }

    public void setImageUrl(String url) {
        setImageUri(Uri.parse(url));
    }
}
