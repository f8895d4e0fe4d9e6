/*
 * Builds the video list from one MediaStore query on external storage. The query sorts by
 * DATE_ADDED, newest first, and reads the path, size and duration into VideoObj rows. A query that
 * returns no cursor gives an empty list.
 */
package cn.ixbetec.postcard.ui.common;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import cn.ixbetec.postcard.api.entity.VideoObj;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's videos from MediaStore, newest first.
 */
public class VideoProvider implements AbstructProvider {

    private final Context context;

    public VideoProvider(Context context) {
        this.context = context;
    }

    @Override
    public List<VideoObj> getList() {
        List<VideoObj> list = new ArrayList<>();
        // The projection order (DATA, SIZE, DURATION) fixes the column indexes 0, 1 and 2 read
        // into VideoObj.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION},
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // ContentResolver.query can return null; the list then stays empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(new VideoObj(cursor.getString(0), cursor.getLong(1), cursor.getLong(2)));
            }
            cursor.close();
        }
        return list;
    }
}
