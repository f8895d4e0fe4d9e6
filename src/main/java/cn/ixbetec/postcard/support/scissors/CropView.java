package cn.ixbetec.postcard.support.scissors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Shows a picture filling a square viewport at its centre; crop() saves what the viewport shows.
 */
public class CropView extends ImageView {

    private static final ExecutorService SAVER = Executors.newSingleThreadExecutor();

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** A local file, read at no more than 2048 pixels a side. */
    @Override
    public void setImageURI(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri.getPath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        setImageBitmap(BitmapFactory.decodeFile(uri.getPath(), options));
    }

    public Extensions extensions() {
        return new Extensions();
    }

    /** The square at the centre of the picture, which the viewport shows. */
    Bitmap crop() {
        Bitmap source = ((BitmapDrawable) getDrawable()).getBitmap();
        int side = Math.min(source.getWidth(), source.getHeight());
        return Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
    }

    public class Extensions {

        public CropRequest crop() {
            return new CropRequest();
        }
    }

    public class CropRequest {

        private int quality = 100;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        public CropRequest quality(int quality) {
            this.quality = quality;
            return this;
        }

        public CropRequest format(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        /** Crops now and writes the file in the background; the future ends when it is written. */
        public Future<Void> into(final File file) {
            final Bitmap cropped = CropView.this.crop();
            return SAVER.submit(() -> {
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    cropped.compress(format, quality, out);
                }
                return null;
            });
        }
    }
}
