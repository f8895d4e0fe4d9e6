/*
 * Shows one flat list that mixes date headers, photos and a camera tile, and each row's kind comes
 * from its Photo's type. The photos after a header, up to the next non-photo item, form that
 * header's group. Tapping a photo adds it to the shared selection within maxCount, then checks
 * whether its whole group is now selected. The header's position is kept as a string in
 * selectedGroupKeys, and that key sets the header's label. Tapping the label selects or clears the
 * whole group.
 */
package cn.ixbetec.postcard.support.selectfile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.support.selectfile.models.Photo;
import cn.ixbetec.postcard.support.selectfile.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 按日期分组的RecyclerView的Adapter
 */
public class PhotoDateGroupAdapter extends BaseAdapter {

  /**
   * 用于判断某个标题下的照片是否已全选
   */
  private ArrayList<String> selectedGroupKeys = new ArrayList<>(10);

  public PhotoDateGroupAdapter(ArrayList<Photo> photos) {
    super(photos);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // 17: photo item, 22: camera item, otherwise group header
    if (viewType == Photo.TYPE_PHOTO) {
      View itemView = View.inflate(parent.getContext(), R.layout.layout_select_item_photo, null);
      return new DatePhotoViewHolder(itemView);
    } else if (viewType == Photo.TYPE_CAMERA) {
      return new CameraViewHolder(View.inflate(parent.getContext(), R.layout.layout_item_camera, null));
    } else {
      // Every type other than photo and camera, including TYPE_TITLE, gets a header holder.
      View itemView = View.inflate(parent.getContext(), R.layout.layout_select_item_header_title, null);
      return new DateHeaderViewHolder(itemView);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int itemViewType = getItemViewType(position);
    // The item is fetched for every type, but a camera item is left unbound.
    Photo photo = photos.get(position);
    if (itemViewType == Photo.TYPE_PHOTO) {
      DatePhotoViewHolder photoHolder = (DatePhotoViewHolder) holder;
      photoHolder.bind(photo);
    } else if (itemViewType == Photo.TYPE_TITLE) {
      DateHeaderViewHolder headerHolder = (DateHeaderViewHolder) holder;
      headerHolder.titleView.setText(photo.getTitle());
      // Header positions are kept as strings, so a header at position 12 is marked by the key "12"
      // and then shows 取消全选.
      headerHolder.selectAllView.setText(selectedGroupKeys.contains(String.valueOf(position)) ? "取消全选" : "全选");
    }
  }

  @Override
  public int getItemViewType(int position) {
    // The view type is the item's own Photo type, so the holder picked in onCreateViewHolder
    // follows the model.
    return photos.get(position).getType();
  }

  @Override public int getItemCount() {
    return photos.size();
  }

  /**
   * 向前找标题栏的索引
   */
  private int findGroupHeaderPosition(int position) {
    // Scans back from position itself, so a header returns its own index; if no header is found,
    // or position is -1, the result is 0.
    for (int i = position; i >= 0; i--) {
      if (photos.get(i).getType() == Photo.TYPE_TITLE) {
        return i;
      }
    }
    return 0;
  }

  /**
   * 收集某组下的所有照片
   */
  private List<Photo> collectGroupPhotos(int groupIndex) {
    List<Photo> subList = new ArrayList<>();
    // Takes the photos right after the header and stops at the first non-photo item; with a header
    // at 0, photos at 1 to 4 and a header at 5, it returns 4 photos.
    for (int i = groupIndex + 1; i < photos.size(); i++) {
      Photo item = photos.get(i);
      if (item.getType() == Photo.TYPE_PHOTO) {
        subList.add(item);
      } else { break; }
    }
    return subList;
  }

  private class DatePhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * The photo last bound, which onClick adds to the selection.
     */
    private Photo photo;

    ImageView imageView;
    CheckBox checkBox;

    public DatePhotoViewHolder(View itemView) {
      super(itemView);
      imageView = (ImageView) itemView.findViewById(R.id.iv_photo);
      checkBox = (CheckBox) itemView.findViewById(R.id.cb_sel);
      itemView.setOnClickListener(this);
    }

    public void bind(Photo photo) {
      this.photo = photo;
      checkBox.setChecked(selectedPhotos.contains(photo));
      GlideImageLoader.loadImage(itemView.getContext(), imageView, this.photo.getPath());
    }

    @Override
    public void onClick(View v) {
      // With maxCount 9 and 9 already selected, the tap is refused and nothing else changes.
      if (selectedPhotos.size() + 1 > maxCount) {
        Toast.makeText(v.getContext(), "最多只能选" + maxCount + "张照片", Toast.LENGTH_SHORT).show();
      } else {
        selectedPhotos.add(this.photo);
        // 判断是否应改变标题栏的全选显示状态
        int currPosition = getAdapterPosition();
        int groupPosition = findGroupHeaderPosition(currPosition);
        List<Photo> groupPhotos = collectGroupPhotos(groupPosition);
        // Compared through Photo.equals; the group's key is added once every photo in the group is
        // in the selection.
        if (selectedPhotos.containsAll(groupPhotos)) {
          // 标题栏全选显示改为取消全选
          selectedGroupKeys.add(String.valueOf(groupPosition));
        } else {
          // 标题栏全选显示改为全选
          selectedGroupKeys.remove(String.valueOf(groupPosition));
        }
        // Refreshes the photo's checkbox, and the header so its label follows selectedGroupKeys.
        notifyItemChanged(currPosition);
        notifyItemChanged(groupPosition);

        // Reports the tapped photo and the selection size after adding it.
        if (listener != null) {listener.onFileSelected(this.photo, selectedPhotos.size());}
      }
    }
  }

  private class DateHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView titleView;
    TextView selectAllView;

    public DateHeaderViewHolder(View itemView) {
      super(itemView);
      titleView = (TextView) itemView.findViewById(R.id.tv_title);
      selectAllView = (TextView) itemView.findViewById(R.id.tv_select_all);
      // Only the select-all label reacts to taps, not the rest of the header.
      selectAllView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      int groupIndex = getAdapterPosition();
      // groupPhotos不包括头部
      List<Photo> groupPhotos = collectGroupPhotos(groupIndex);
      int groupSize = groupPhotos.size();
      // Photos of the group already selected one by one are not added or counted again.
      List<Photo> unselected = new ArrayList<>(groupPhotos);
      unselected.removeAll(selectedPhotos);
      TextView selectAllView = (TextView) v;
      // The action is read from the label's current text, so the label must stay in step with
      // selectedGroupKeys, as onBindViewHolder keeps it.
      boolean addAll = "全选".equals(selectAllView.getText().toString());
      // Only adding is limited, and the group's unselected photos must fit. For example, 5
      // selected plus a group of 5 none of them selected, with maxCount 9, is refused.
      if (addAll && selectedPhotos.size() + unselected.size() > maxCount) {
        Toast.makeText(v.getContext(), "最多只能选" + maxCount + "张照片", Toast.LENGTH_SHORT).show();
      } else {
        selectAllView.setText(addAll ? "取消全选" : "全选");
        if (addAll) {
          selectedPhotos.addAll(unselected);
          selectedGroupKeys.add(String.valueOf(groupIndex));
        } else {
          // Removes every photo of the group, whether it was picked here or one by one.
          selectedPhotos.removeAll(groupPhotos);
          selectedGroupKeys.remove(String.valueOf(groupIndex));
        }
        // Only the photo rows after the header are refreshed, since the header's label was already
        // set directly above.
        notifyItemRangeChanged(groupIndex + 1, groupSize);
      }
    }
  }

  private class CameraViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    CameraViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
      // The camera tile only forwards the tap.
      if (listener != null) { listener.onCameraClick();}
    }
  }
}
