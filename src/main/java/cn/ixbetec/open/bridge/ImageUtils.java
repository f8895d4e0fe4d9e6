package cn.ixbetec.open.bridge;

import android.content.Context;
import android.net.Uri;

import cn.ixbetec.open.TFOpen;
import cn.ixbetec.open.TFOpenConfig;
import cn.ixbetec.open.managers.interfaces.UploadDelegate;
import cn.ixbetec.open.model.TFOpenDataProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Observable;

/**
 * Image files of the SDK: the disk cache of downloaded pictures, uploads through the caller's
 * services, and the text helpers of the text editor.
 */
public class ImageUtils {

    public static File getDiskCacheDir(Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File cacheDir = new File(dir, "tfo_images");
        cacheDir.mkdirs();
        return cacheDir;
    }

    /**
     * Where downloadImage keeps the picture of this url.
     */
    public static File getCacheFile(Context context, String url) {
        return new File(getDiskCacheDir(context), Integer.toHexString(url.hashCode()));
    }

    /**
     * Downloads the url into its cache file; a cached file is not fetched again.
     */
    public static Observable<File> downloadImage(Context context, String url) {
        final File file = getCacheFile(context, url);
        if (file.exists()) return Observable.just(file);
        return TFOpenDataProvider.get().getImageStream(url).map(body -> {
            File temp = new File(file.getPath() + ".tmp");
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            temp.renameTo(file);
            return file;
        });
    }

    /**
     * Uploads through the config's upload services, else its async delegate, and emits the url.
     */
    public static Observable<String> uploadImage(Context context, Uri uri) {
        TFOpenConfig config = TFOpen.getInstance().getConfig();
        if (config.getUploadServices() != null) {
            return Observable.fromCallable(() -> config.getUploadServices().doUpload(uri));
        }
        return Observable.create(subscriber -> config.getAsyncUploadDelegate().upLoad(uri, new UploadDelegate.UploadCallBack() {
            @Override
            public void onError(String message) {
                subscriber.onError(new IOException(message));
            }

            @Override
            public void onSuccess(String url) {
                subscriber.onNext(url);
                subscriber.onCompleted();
            }
        }));
    }

    /**
     * Length of a text as the editor counts it: one for every character.
     */
    public static int getTextLength(String text) {
        return text.codePointCount(0, text.length());
    }

    public static String toHtmlBreaks(String text) {
        return text.replace("\n", "<br/>");
    }
}
