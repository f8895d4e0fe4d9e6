/*
 * Queries external MediaStore images through CursorLoader for id, folder, path, title and dates.
 * It keeps JPEG and PNG, adds GIF when showGif is true, and sorts by date added, newest first.
 */
package cn.ixbetec.postcard.support.selectfile.loader;

import android.content.Context;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

/**
 * The device's pictures from MediaStore, newest first; GIFs only when asked for.
 */
public class PhotoCursorLoader extends CursorLoader {

    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_ADDED};

    public PhotoCursorLoader(Context context, boolean showGif) {
        // The number of placeholders matches the arguments: two "?" for two MIME types, or three
        // when GIF is included.
        super(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Images.Media.MIME_TYPE + " IN (?, ?" + (showGif ? ", ?)" : ")"),
                showGif ? new String[]{"image/jpeg", "image/png", "image/gif"} : new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
    }
}
