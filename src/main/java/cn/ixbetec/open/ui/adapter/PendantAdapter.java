/*
 * Shows pendant images in a RecyclerView and reports taps on them. Each bound row carries its
 * TFOBookImageModel as a view tag. The single click listener shared by all rows reads that tag
 * back and hands it to the itemSelectListener inherited from BaseRecyclerAdapter, if one is set.
 */
package cn.ixbetec.open.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixbetec.open.R;
import cn.ixbetec.open.TFOpen;
import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookImageModel;
import cn.ixbetec.open.managers.interfaces.ISelectModel;
import cn.ixbetec.open.ui.adapter.base.BaseRecyclerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 挂件适配器
 */
public class PendantAdapter extends BaseRecyclerAdapter<TFOBookImageModel> implements View.OnClickListener, ISelectModel {

    public PendantAdapter(Context context, List<TFOBookImageModel> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.tfo_item_pendant_view, parent, false);
        // One adapter-wide listener serves every row, and the row is identified later by its tag
        // rather than by its position.
        itemView.setOnClickListener(this);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        TFOBookImageModel pendantModel = listData.get(position);
        // The image URL is passed through the configured image transformer, with the size_96
        // dimension in pixels as the target size.
        holder.ivPendant.setImageURI(TFOpen.getInstance().getConfig().getImageTransformerInterceptor()
                .getFormattedImageUri(pendantModel.getImageUrl(), getContext().getResources().getDimensionPixelOffset(R.dimen.size_96)));
        // Retagging on every bind keeps recycled views pointing at their current model rather than
        // a previous one.
        holder.itemView.setTag(R.string.tag_obj, pendantModel);
    }

    @Override
    public void onClick(View v) {

        // Taps are ignored when no listener has been registered.
        if (null != itemSelectListener) {
            itemSelectListener.onItemClick(v, v.getTag(R.string.tag_obj));
        }
    }

    @Override
    public void setSelectModel(TFOBookContentModel pageModel, TFOBookContentModel... contentModels) {

    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivPendant;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPendant = (SimpleDraweeView) itemView.findViewById(R.id.iv_pendant);
        }
    }
}
