/*
 * All saves share one static background thread, so they run one at a time in the order submitted.
 */
package cn.ixbetec.postcard.support;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Writes a bitmap to a file in the background; the future gives the file's absolute path.
 */
public class BitmapSaver {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static Future<String> save(final Bitmap bitmap, final Bitmap.CompressFormat format, final int quality, final File file) {
        return EXECUTOR.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Missing parent folders are created first; any exception thrown in this task
                // reaches the caller wrapped in an ExecutionException from Future.get().
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // Try-with-resources closes the stream before the path is returned.
                    bitmap.compress(format, quality, out);
                }
                return file.getAbsolutePath();
            }
        });
    }
}
