/*
 * Shows a vertical list of photo folders with thin horizontal dividers and passes on whatever
 * photo list its adapter reports. The adapter is built over this view's directories list and given
 * the view as its listener, so onPhotosLoaded is the one route out: it forwards to the listener
 * set through setOnSelectDirListener and drops the call when none is set.
 */
package cn.ixbetec.postcard.support.selectfile;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import cn.ixbetec.postcard.support.selectfile.adapter.PhotoDirectoryAdapter;
import cn.ixbetec.postcard.support.selectfile.models.Photo;
import cn.ixbetec.postcard.support.selectfile.models.PhotoFolder;
import cn.ixbetec.postcard.support.selectfile.util.PhotosLoadListener;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AlbumView extends RecyclerView implements PhotosLoadListener {


    private PhotoDirectoryAdapter adapter;
    /**
     * Handed to the adapter in setup; 50 is only the starting capacity, not a limit on folder
     * count.
     */
    private List<PhotoFolder> directories = new ArrayList<>(50);

    private PhotosLoadListener directoryListener;

    public AlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor runs setup; the two-argument one reaches it by delegating with
        // style 0.
        setup();
    }

    public AlbumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setup() {
        addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).margin(20, 20).size(2).build());
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PhotoDirectoryAdapter(directories);
        setAdapter(adapter);
        adapter.setDirectoryListener(this);
    }

    public void setOnSelectDirListener(PhotosLoadListener directoryListener) {
        this.directoryListener = directoryListener;
    }


    @Override
    public void onPhotosLoaded(List<Photo> photos) {
        if (directoryListener != null){
            directoryListener.onPhotosLoaded(photos);
        }
    }
}
