/*
 * Builds the audio list from one MediaStore query on external storage. The query sorts by
 * DATE_ADDED, newest first, and reads the path, size and display name into AudioObj rows. A query
 * that returns no cursor gives an empty list.
 */
package cn.ixbetec.postcard.ui.common;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import cn.ixbetec.postcard.api.entity.AudioObj;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's music files from MediaStore, newest first.
 */
public class AudioProvider implements AbstructProvider {

    private final Context context;

    public AudioProvider(Context context) {
        this.context = context;
    }

    @Override
    public List<AudioObj> getList() {
        List<AudioObj> list = new ArrayList<>();
        // The projection order (DATA, SIZE, DISPLAY_NAME) fixes the column indexes 0, 1 and 2 used
        // below.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DISPLAY_NAME},
                null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
        // ContentResolver.query can return null, for instance when the provider is unavailable;
        // the list then stays empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(new AudioObj(cursor.getString(0), cursor.getLong(1), cursor.getString(2)));
            }
            cursor.close();
        }
        return list;
    }
}
