/*
 * Lists layout templates as thumbnails in a RecyclerView, outlines the one matching the current
 * page's template, and reports taps. setSelectModel records the selected template id from a page
 * model and rebinds all rows. onBindViewHolder compares each template against that id, and clicks
 * hand the row's tagged TFOSimpleTemplate to the inherited itemSelectListener.
 */
package cn.ixbetec.open.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixbetec.open.R;
import cn.ixbetec.open.TFOpen;
import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOSimpleTemplate;
import cn.ixbetec.open.managers.interfaces.ISelectModel;
import cn.ixbetec.open.ui.adapter.base.BaseRecyclerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 版式适配器
 */
public class TemplateAdapter extends BaseRecyclerAdapter<TFOSimpleTemplate> implements View.OnClickListener, ISelectModel {
    /**
     * This is the id of the highlighted template; while it is 0, only a template whose id is 0
     * gets the border.
     */
    int selTemplateId = 0;
    float w, h;

    public TemplateAdapter(Context context, List<TFOSimpleTemplate> list, float w, float h) {
        super(context, list);
        this.w = w;
        this.h = h;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.tfo_item_layout_view, parent, false);
        itemView.setOnClickListener(this);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        TFOSimpleTemplate layoutModel = listData.get(position);
        // The thumbnail is requested through the configured image transformer, using the size_96
        // dimension in pixels.
        holder.ivLayout.setImageURI(TFOpen.getInstance().getConfig().getImageTransformerInterceptor()
                .getFormattedImageUri(layoutModel.getThumbnail(), getContext().getResources().getDimensionPixelOffset(R.dimen.size_96)));
        if (selTemplateId == layoutModel.getTemplateId()) {
            holder.itemView.setBackgroundResource(R.drawable.shape_rect_border);
        }else{
            // Clearing the background is needed because recycled rows may still carry the border
            // from an earlier selection.
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.itemView.setTag(R.string.tag_obj, layoutModel);
    }

    @Override
    public void setSelectModel(TFOBookContentModel pageModel, TFOBookContentModel... contentModels) {
        // notifyDataSetChanged rebinds every visible row, so the old border goes and the new one
        // appears; the contentModels argument is not read.
        selTemplateId = Integer.valueOf(pageModel.getTemplateId());
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        // Passes on the template stored in the row's tag, or does nothing when no listener is set.
        if (null != itemSelectListener) {
            itemSelectListener.onItemClick(v, v.getTag(R.string.tag_obj));
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ivLayout = (SimpleDraweeView) itemView.findViewById(R.id.iv_layout);
        }
    }
}
