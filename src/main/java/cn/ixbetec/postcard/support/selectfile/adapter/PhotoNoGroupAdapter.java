/*
 * Shows photos as a plain list of check-box tiles with a single view type. Checking or unchecking
 * a box adds or removes its photo in the shared selection, bounded by maxCount, and reports the
 * photo and the new count to the listener.
 */
package cn.ixbetec.postcard.support.selectfile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.support.selectfile.models.Photo;
import cn.ixbetec.postcard.support.selectfile.util.GlideImageLoader;

import java.util.ArrayList;

/**
 * 处理无分组的RecycleView的Adapter
 */
public class PhotoNoGroupAdapter extends BaseAdapter {

  public PhotoNoGroupAdapter(ArrayList<Photo> photos) {
    super(photos);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createPhotoViewHolder(parent,viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    NoGroupPhotoViewHolder photoHolder = (NoGroupPhotoViewHolder) holder;
    // Every position is a photo, so the cast and get need no type check.
    photoHolder.bind(photos.get(position));
  }

  @Override
  public int getItemCount() {
    return photos.size();
  }

  public NoGroupPhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
    View view = View.inflate(parent.getContext(), R.layout.layout_select_item_photo, null);
    return new NoGroupPhotoViewHolder(view);
  }


  private class NoGroupPhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ImageView imageView;
    CheckBox checkBox;

    private Photo photo;

    NoGroupPhotoViewHolder(View itemView) {
      super(itemView);
      imageView = (ImageView) itemView.findViewById(R.id.iv_photo);
      checkBox = (CheckBox) itemView.findViewById(R.id.cb_sel);
      // Only the check box is wired to onClick; taps on the image are not handled.
      checkBox.setOnClickListener(this);
    }

    public void bind(Photo photo) {
      this.photo = photo;
      checkBox.setChecked(selectedPhotos.contains(photo));
      GlideImageLoader.loadImage(itemView.getContext(), imageView, this.photo.getPath());
    }

    @Override
    public void onClick(View v) {
      int viewId = v.getId();
      if (viewId == R.id.iv_photo) {
      } else if (viewId == R.id.cb_sel) {
        // A CheckBox toggles itself before its click listener runs, so this is already the new
        // state.
        boolean isChecked = checkBox.isChecked();
        // Only checking is limited: with maxCount 9 and 9 selected, a tenth box is unchecked again
        // and no listener is called, while unchecking always goes through.
        if (isChecked && selectedPhotos.size() + 1 > maxCount) {
          Toast.makeText(v.getContext(), "最多只能选" + maxCount + "张照片", Toast.LENGTH_SHORT).show();
          checkBox.setChecked(false);
        } else {
          if (isChecked) {
            selectedPhotos.add(photo);
          } else {
            // remove uses Photo.equals and drops the first match.
            selectedPhotos.remove(photo);
          }
          if (listener != null) {listener.onFileSelected(this.photo, selectedPhotos.size());}
        }
      }
    }
  }
}
