/*
 * Four-column grid of photos whose adapter holds the selection state. setup builds the adapter
 * over a fresh empty list; callers then attach an action listener through setOnPhotoActionListener
 * and read the chosen photos back with getSelectedPhoto, and both calls go straight to the
 * adapter.
 */
package cn.ixbetec.postcard.support.selectfile;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import cn.ixbetec.postcard.support.selectfile.adapter.PhotoSelectedGridAdapter;
import cn.ixbetec.postcard.support.selectfile.models.Photo;
import cn.ixbetec.postcard.support.selectfile.util.PhotoSelectListener;

import java.util.ArrayList;

public class PhotoGridView extends RecyclerView {

    private PhotoSelectedGridAdapter adapter;
    private ArrayList<Photo> photos;


    public PhotoGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setup runs only here; the two-argument constructor delegates with style 0, so the
        // adapter exists before any listener or selection call.
        setup();
    }

    private void setup() {
        setLayoutManager(new GridLayoutManager(getContext(), 4));
        photos = new ArrayList<>(10);
        adapter = new PhotoSelectedGridAdapter(photos);
        setAdapter(adapter);
    }

    public void setOnPhotoActionListener(PhotoSelectListener listener) {
        adapter.setGridListener(listener);
    }

    public ArrayList<Photo> getSelectedPhoto() {
        return adapter.getSelectedPhotos();
    }
}
