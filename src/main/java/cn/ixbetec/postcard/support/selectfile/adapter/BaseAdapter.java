/*
 * Base for the photo RecyclerView adapters. It holds the photos shown, the photos selected, the
 * selection limit and the listener, and the subclasses' view holders read and change these
 * directly.
 */
package cn.ixbetec.postcard.support.selectfile.adapter;

import android.support.v7.widget.RecyclerView;

import cn.ixbetec.postcard.support.selectfile.models.Photo;
import cn.ixbetec.postcard.support.selectfile.util.FileSelectListener;

import java.util.ArrayList;

public abstract class BaseAdapter extends RecyclerView.Adapter {

    ArrayList<Photo> selectedPhotos = new ArrayList<>(9);
    protected ArrayList<Photo> photos;
    int maxCount;

    FileSelectListener listener;

    BaseAdapter(ArrayList<Photo> photos, int maxCount) {

        // A null list becomes an empty one, so subclasses can call size and get on it without null
        // checks.
        if (photos == null) {
            this.photos = new ArrayList<>();
        } else { this.photos = photos; }

        this.maxCount = maxCount;
    }

    BaseAdapter(ArrayList<Photo> photos) {
        // Sets the selection limit to 9 by default.
        this(photos, 9);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void addSelectedPhotos(ArrayList<Photo> selectedPhotos) {
        this.selectedPhotos.addAll(selectedPhotos);
        notifyDataSetChanged();
    }

    public ArrayList<Photo> getSelectedPhotos() {
        return selectedPhotos;
    }

    public void setSelectListener(FileSelectListener listener) {
        // Setting a listener also empties the current selection.
        this.selectedPhotos.clear();
        this.listener = listener;
    }
}
