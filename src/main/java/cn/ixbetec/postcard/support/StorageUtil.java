/*
 * Builds the app's picture folders under its external files and cache directories, and dir creates
 * each one on every call so callers can write into it at once. createCameraPhotoFile names a new
 * photo after the current time in milliseconds.
 */
package cn.ixbetec.postcard.support;

import android.content.Context;
import android.os.Environment;

import cn.ixbetec.postcard.PostCard;

import java.io.File;

/**
 * The app's folders for pictures it takes, makes and caches.
 */
public class StorageUtil {

    public static File getDirectory() {
        return dir(PostCard.getInstance().getExternalFilesDir(null), "postcard");
    }

    public static File getPhotoDir() {
        return dir(PostCard.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo");
    }

    public static File getImageDir() {
        return dir(getDirectory(), "image");
    }

    public static File getImageCacheDir() {
        Context context = PostCard.getInstance();
        return dir(context.getCacheDir(), "image");
    }

    public static File createCameraPhotoFile() {
        return new File(getPhotoDir(), System.currentTimeMillis() + ".jpg");
    }

    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        // mkdirs also creates missing parent folders and leaves an existing folder as it is; its
        // boolean result is not checked.
        dir.mkdirs();
        return dir;
    }
}
