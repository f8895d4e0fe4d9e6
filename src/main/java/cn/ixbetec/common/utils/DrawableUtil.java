package cn.ixbetec.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DrawableUtil {

    /**
     * A file path holding the drawable as a PNG, written to the cache once; "" when it can't be
     * written.
     */
    public static String getDrawablePath(Context context, int resId) {
        File file = new File(context.getCacheDir(), "drawable_" + resId + ".png");
        if (!file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException | RuntimeException e) {
                file.delete();
                return "";
            }
        }
        return file.getAbsolutePath();
    }
}
