/*
 * Shows the picked photos as a grid of at most 9 tiles, and the inherited photos list is the
 * selection itself. While fewer than 9 are present, an add tile follows them and reports taps to
 * the grid listener. Tapping a photo reports it. Tapping its delete icon removes it from the list,
 * animates the change and reports the deselection.
 */
package cn.ixbetec.postcard.support.selectfile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.support.selectfile.models.Photo;
import cn.ixbetec.postcard.support.selectfile.util.GlideImageLoader;
import cn.ixbetec.postcard.support.selectfile.util.PhotoSelectListener;

import java.util.ArrayList;

public class PhotoSelectedGridAdapter extends BaseAdapter {

    private PhotoSelectListener gridListener;

    public PhotoSelectedGridAdapter(ArrayList<Photo> selectedPhotos) {
        // The list given is shown and, through getSelectedPhotos, returned as the selection; the
        // inherited selectedPhotos list is not read here.
        super(selectedPhotos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 17: photo item, otherwise the "add" item
        if (viewType == Photo.TYPE_PHOTO) {
            return new SelectedPhotoViewHolder(View.inflate(parent.getContext(),
                    R.layout.layout_select_item_grid_photo, null));
        } else {
            // Any type other than TYPE_PHOTO is the add tile.
            return new AddPhotoViewHolder(View.inflate(parent.getContext(),
                    R.layout.layout_select_item_grid_add, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == Photo.TYPE_PHOTO) {
            // Read only for photo rows, because the add tile sits at index size, one past the end
            // of the list.
            Photo photo = photos.get(position);
            SelectedPhotoViewHolder photoHolder = (SelectedPhotoViewHolder) holder;
            photoHolder.bind(photo);
        } else {
            AddPhotoViewHolder addPhotoHolder = (AddPhotoViewHolder) holder;
            addPhotoHolder.addImageView.setImageResource(R.drawable.ic_add_photo);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int size = photos.size();
        // the trailing "add" item is shown while fewer than 9 photos are selected
        if (size < 9 && position >= size) {
            return 20;
        }
        return Photo.TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        // With 4 photos there are 5 rows, 4 photos and the add tile; from 9 photos on there are 9
        // rows, so photos past the ninth are not shown.
        return photos.size() < 9 ? photos.size() + 1 : 9;
    }

    @Override
    public ArrayList<Photo> getSelectedPhotos() {
        // Returns the live list, so removals made in the grid show up in it.
        return photos;
    }

    public void setGridListener(PhotoSelectListener listener) {
        this.gridListener = listener;
    }

    private class SelectedPhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        ImageView deleteView;
        private Photo photo;

        public SelectedPhotoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_photo);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
            // The image and the delete icon share onClick and are told apart by view id.
            imageView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
        }

        public void bind(Photo photo) {
            this.photo = photo;
            GlideImageLoader.loadImage(itemView.getContext(), imageView, photo.getPath());
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_photo) {
                if (gridListener != null) gridListener.onPhotoSelected(photo);
            } else {
                //处理删除事件
                photos.remove(photo);
                // The holder's current position is used, because earlier removals may have shifted
                // it.
                notifyItemRemoved(getAdapterPosition());
                // From 9 photos or more the grid keeps its 9 rows: the add tile, or the next
                // photo, comes in as the last one.
                if (photos.size() >= 8) notifyItemInserted(8);
                // Reported after the list has already dropped the photo.
                if (gridListener != null) gridListener.onPhotoDeselected(photo);
            }
        }
    }

    private class AddPhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView addImageView;

        public AddPhotoViewHolder(View v) {
            super(v);
            addImageView = (ImageView) v.findViewById(R.id.iv_add_photo);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (gridListener != null)
                gridListener.onAddPhotoClick();
        }
    }
}
