/*
 * A RecyclerView grid of the device's pictures. setGroupByDate must be called first, because it
 * creates the adapter and layout manager that the other methods use. loadPhotos restarts loader 0
 * without GIFs, and its callback hands the folders to showFolders. showFolders flattens and sorts
 * the pictures, rebuilds the shared list in place, adds a camera tile and date titles when
 * grouping, and then notifies the adapter.
 */
package cn.ixbetec.postcard.support.selectfile;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.ixbetec.postcard.support.selectfile.adapter.BaseAdapter;
import cn.ixbetec.postcard.support.selectfile.adapter.PhotoDateGroupAdapter;
import cn.ixbetec.postcard.support.selectfile.adapter.PhotoNoGroupAdapter;
import cn.ixbetec.postcard.support.selectfile.loader.callback.DirectoryLoaderCallbacks;
import cn.ixbetec.postcard.support.selectfile.models.Photo;
import cn.ixbetec.postcard.support.selectfile.models.PhotoFolder;
import cn.ixbetec.postcard.support.selectfile.util.FileSelectListener;

/**
 * The device's pictures in a grid, newest first: grouped by day under date titles after the
 * camera tile, or plain. A new load replaces the pictures and keeps the selection and listener.
 */
public class PhotoDisplayView extends RecyclerView {

    /**
     * Cells per row; a title row spans all of them.
     */
    private static final int COLUMNS = 4;

    /**
     * The adapter gets this list by reference, and showFolders refills this same list so the
     * adapter sees the new contents.
     */
    private final ArrayList<Photo> photos = new ArrayList<>();
    private boolean groupByDate;
    private BaseAdapter adapter;

    public PhotoDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGroupByDate(boolean groupByDate) {
        this.groupByDate = groupByDate;
        // Each call creates a new adapter with no selection, listener or max count, so set those
        // after this call.
        adapter = groupByDate ? new PhotoDateGroupAdapter(photos) : new PhotoNoGroupAdapter(photos);
        GridLayoutManager layout = new GridLayoutManager(getContext(), COLUMNS);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A title row takes all 4 columns; every other row takes one cell.
                return photos.get(position).getType() == Photo.TYPE_TITLE ? COLUMNS : 1;
            }
        });
        setLayoutManager(layout);
        setAdapter(adapter);
    }

    public void setMaxCount(int maxCount) {
        // The adapter is null until setGroupByDate has run.
        adapter.setMaxCount(maxCount);
    }

    public void loadPhotos(FragmentActivity activity) {
        Bundle args = new Bundle();
        args.putBoolean("SHOW_GIF", false);
        // restartLoader drops any earlier load with id 0, so calling this again reloads from
        // scratch instead of reusing old results.
        activity.getSupportLoaderManager().restartLoader(0, args, new DirectoryLoaderCallbacks(activity, this::showFolders));
    }

    private void showFolders(List<PhotoFolder> folders) {
        List<Photo> all = new ArrayList<>();
        for (PhotoFolder folder : folders) {
            all.addAll(folder.getPhotos());
        }
        // Compares b to a, which sorts descending: a photo taken at time 200 comes before one
        // taken at 100.
        Collections.sort(all, (a, b) -> Long.compare(b.getDateTaken(), a.getDateTaken()));
        photos.clear();
        if (groupByDate) {
            photos.add(Photo.camera());
        }
        // Holds the day of the previous photo; starting at null means the first photo always gets
        // a title, because equals(null) is false.
        String date = null;
        for (Photo photo : all) {
            // Because the list is sorted, each day gets one title: days D2, D2, D1 become title
            // D2, two photos, title D1, one photo.
            if (groupByDate && !photo.getDate().equals(date)) {
                date = photo.getDate();
                photos.add(Photo.dateTitle(date));
            }
            photos.add(photo);
        }
        // Inserted titles shift row positions, so the whole list is refreshed instead of single
        // items.
        adapter.notifyDataSetChanged();
    }

    public void setOnPhotoSelectedListener(FileSelectListener listener) {
        adapter.setSelectListener(listener);
    }

    public void setSelectedPhotos(ArrayList<Photo> selected) {
        adapter.addSelectedPhotos(selected);
    }

    public ArrayList<Photo> getSelectedPhotos() {
        return adapter.getSelectedPhotos();
    }
}
