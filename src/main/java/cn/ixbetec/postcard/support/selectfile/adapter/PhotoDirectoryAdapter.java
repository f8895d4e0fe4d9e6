/*
 * Lists photo folders after an extra first row that stands for all photos together, so row n shows
 * folder n-1. Tapping a row refills one internal list with that folder's photos, or with every
 * folder's photos for the first row, and hands the list to the PhotosLoadListener.
 */
package cn.ixbetec.postcard.support.selectfile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.support.selectfile.models.Photo;
import cn.ixbetec.postcard.support.selectfile.models.PhotoFolder;
import cn.ixbetec.postcard.support.selectfile.util.GlideImageLoader;
import cn.ixbetec.postcard.support.selectfile.util.PhotosLoadListener;

import java.util.ArrayList;
import java.util.List;

public class PhotoDirectoryAdapter extends RecyclerView.Adapter {
  private Context context;
  private int totalCount;
  private ArrayList<Photo> selectedPhotos = new ArrayList<>();
  private final List<PhotoFolder> directories;

  private PhotosLoadListener listener;

  public PhotoDirectoryAdapter(List<PhotoFolder> directories) {
    this.directories = directories;
    // The total shown in the first row is summed from each folder's photo paths only here, so
    // later changes to the folder list do not update it.
    computeTotalCount();
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {return onCreateDirectoryViewHolder(parent, viewType);}

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindDirectory(((DirectoryViewHolder) holder), position);
  }

  @Override
  public int getItemCount() {
    // One extra row for all photos, so 3 folders give 4 rows.
    return directories.size() + 1;
  }

  private int computeTotalCount() {
    totalCount = 0;
    for (PhotoFolder folder : directories) {
      totalCount += folder.getPhotoPaths().size();
    }
    return totalCount;
  }

  public DirectoryViewHolder onCreateDirectoryViewHolder(ViewGroup parent, int viewType) {
    // The parent's context is kept for the image loads in bindDirectory.
    context = parent.getContext();
    View view = View.inflate(context, R.layout.layout_select_item_directory, null);
    return new DirectoryViewHolder(view);
  }

  public void bindDirectory(DirectoryViewHolder holder, int position) {
    // With no folders, the lone all-photos row stays blank.
    if (directories.size() == 0) {return;}

    // position 0 is the "all photos" entry
    if (position == 0) {
      holder.nameView.setText("全部");
      // The all-photos cover is the first folder's coverPath, which the loader fills with a photo
      // path.
      GlideImageLoader.loadImage(context, holder.coverView, directories.get(0).getCoverPath());
      holder.countView.setText(String.valueOf(totalCount));
    } else {
      // Shifts by one past the all-photos row, so row 1 shows folder 0.
      PhotoFolder folder = directories.get(position - 1);

      holder.nameView.setText(folder.getFolderName());
      GlideImageLoader.loadImage(context, holder.coverView, folder.getCoverPath());
      holder.countView.setText(String.valueOf(folder.getPhotoPaths().size()));
    }
  }

  class DirectoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ImageView coverView;
    TextView nameView;
    TextView countView;

    public DirectoryViewHolder(View itemView) {
      super(itemView);
      coverView = (ImageView) itemView.findViewById(R.id.iv_directory_cover);
      nameView = (TextView) itemView.findViewById(R.id.tv_directory_name);
      countView = (TextView) itemView.findViewById(R.id.tv_directory_pic_count);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // Without a listener, a tap does nothing.
      if (listener != null) {
        // The same list is cleared and refilled on every tap, so a listener that kept the list it
        // got earlier sees it change.
        selectedPhotos.clear();

        int position = getAdapterPosition();
        if (position == 0) {
          // Folders are joined in list order.
          for (PhotoFolder group : directories) {
            selectedPhotos.addAll(group.getPhotos());
          }
        } else {
          PhotoFolder group = directories.get(position - 1);
          selectedPhotos.addAll(group.getPhotos());
        }
        listener.onPhotosLoaded(selectedPhotos);
      }
    }

  }

  public void setDirectoryListener(PhotosLoadListener listener) {
    this.listener = listener;
  }
}
