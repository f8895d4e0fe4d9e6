/*
 * Loads a picture from a local file path into an ImageView through Glide, centre-cropped to fill
 * the view.
 */
package cn.ixbetec.postcard.support.selectfile.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class GlideImageLoader {

    /** A local picture, cropped to the view. */
    public static void loadImage(Context context, ImageView view, String path) {
        Glide.with(context).load(new File(path)).centerCrop().into(view);
    }
}
