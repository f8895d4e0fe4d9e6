/*
 * Groups the image rows from a PhotoCursorLoader into PhotoFolder objects by bucket and passes the
 * list, in first-seen order, to the ResultCallback. The first row of a folder creates it and
 * supplies its cover path and date, and later rows only add photos. A null cursor delivers
 * nothing.
 */
package cn.ixbetec.postcard.support.selectfile.loader.callback;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import cn.ixbetec.postcard.support.selectfile.loader.PhotoCursorLoader;
import cn.ixbetec.postcard.support.selectfile.models.PhotoFolder;
import cn.ixbetec.postcard.support.selectfile.util.DateFormatUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DirectoryLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

  private WeakReference<Context> contextRef;
  private ResultCallback<PhotoFolder> callback;

  public DirectoryLoaderCallbacks(Context context, ResultCallback<PhotoFolder> callback) {
    // The context is held weakly, so onCreateLoader passes null once the context has been
    // collected.
    contextRef = new WeakReference<>(context);
    this.callback = callback;
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // args must not be null; SHOW_GIF defaults to false.
    return new PhotoCursorLoader(contextRef.get(), args.getBoolean("SHOW_GIF", false));
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
    deliverDirectories(loader, cursor);
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
  }

  /**
   * 将查询得到的图片按文件夹分组
   */
  public void deliverDirectories(Loader<Cursor> loader, Cursor data) {
    if (data != null) {
      List<PhotoFolder> folderList = new ArrayList<>();
      // Reads each row from the cursor's current position onward.
      while (data.moveToNext()) {
        int id = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
        String bucketId = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
        String bucketName = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
        String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        String displayName = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));
        long dateTaken = data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));

        // A new folder for each row serves as the lookup key and is kept only when no equal folder
        // is listed yet.
        PhotoFolder bucket = new PhotoFolder();
        bucket.setFolderId(bucketId);
        bucket.setFolderName(bucketName);
        String date = DateFormatUtil.formatDate(dateTaken);

        // contains and indexOf use PhotoFolder.equals, so grouping depends on how that compares
        // folders. setCoverPath receives the file path and setFolderName the bucket name.
        if (!folderList.contains(bucket)) {
          // The cover path and date come from the folder's first row, so they depend on the
          // cursor's order.
          bucket.setCoverPath(path);
          bucket.addPhoto(id, displayName, path, dateTaken, date);
          bucket.setDateTaken(data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)));
          folderList.add(bucket);
        } else {
          // indexOf uses the same equality as contains above, so it finds the folder added for an
          // earlier row.
          PhotoFolder exist = folderList.get(folderList.indexOf(bucket));
          exist.addPhoto(id, displayName, path, dateTaken, date);
        }
      }

      // Without a callback the grouped list is dropped; with no rows, an empty list is delivered.
      if (callback != null) {
        callback.onResult(folderList);
      }

    }
  }

}
