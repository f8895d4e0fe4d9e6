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
import cn.ixbetec.open.api.bean.obj.TFBookBackgroundModel;
import cn.ixbetec.open.managers.interfaces.ISelectModel;
import cn.ixbetec.open.ui.adapter.base.BaseRecyclerAdapter;


import java.util.List;

/**
 * 背景图适配器: the background pictures, the page's own one bordered
 */
public class BgImageAdapter extends BaseRecyclerAdapter<TFBookBackgroundModel> implements View.OnClickListener, ISelectModel {
    String selected;

    public BgImageAdapter(Context context, List<TFBookBackgroundModel> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.tfo_item_layout_view, parent, false);
        itemView.setOnClickListener(this);
        return new TemplateAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final TemplateAdapter.ViewHolder holder = (TemplateAdapter.ViewHolder) viewHolder;
        TFBookBackgroundModel model = listData.get(position);
        holder.ivLayout.setImageURI(TFOpen.getInstance().getConfig().getImageTransformerInterceptor()
                .getFormattedImageUri(model.getBackgroundLeft(), getContext().getResources().getDimensionPixelOffset(R.dimen.size_96)));
        if (String.valueOf(model.getBackgroundLeft()).equals(selected)) {
            holder.itemView.setBackgroundResource(R.drawable.shape_rect_border);
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.itemView.setTag(R.string.tag_obj, model);
    }

    @Override
    public void setSelectModel(TFOBookContentModel pageModel, TFOBookContentModel... contentModels) {
        selected = pageModel.getPageImage();
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (null != itemSelectListener) {
            itemSelectListener.onItemClick(v, v.getTag(R.string.tag_obj));
        }
    }
}
