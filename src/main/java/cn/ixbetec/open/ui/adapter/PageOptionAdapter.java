/*
 * Shared tile adapter for page options: subclasses supply how a tile is drawn, a string key for
 * each option and the page's current key. setSelectModel stores that current key and rebinds every
 * row. Binding then gives a border to the row whose key equals it and clears the border from the
 * rest. A click passes the option object, read from the row's tag, to the item-select listener.
 */
package cn.ixbetec.open.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import cn.ixbetec.open.R;
import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.managers.interfaces.ISelectModel;
import cn.ixbetec.open.ui.adapter.base.BaseRecyclerAdapter;


import java.util.List;

/**
 * A page's options as tiles, the page's own one bordered: the layouts, background pictures and colours.
 */
public abstract class PageOptionAdapter<T> extends BaseRecyclerAdapter<T> implements View.OnClickListener, ISelectModel {
    /**
     * The key of the page's current option; it stays null until setSelectModel runs, and while it
     * is null no row gets a border.
     */
    String selected;

    public PageOptionAdapter(Context context, List<T> list) {
        super(context, list);
    }

    /** Shows the option in its tile. */
    abstract void show(SimpleDraweeView tile, T model);

    /** The option's key, compared with the page's own. */
    abstract String key(T model);

    /** The page's own key. */
    abstract String selected(TFOBookContentModel pageModel);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.tfo_item_layout_view, parent, false);
        // The adapter is the click listener for every row; onClick finds the option through the
        // view tag.
        itemView.setOnClickListener(this);
        return new TemplateAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final TemplateAdapter.ViewHolder holder = (TemplateAdapter.ViewHolder) viewHolder;
        T model = listData.get(position);
        show(holder.ivLayout, model);
        if (key(model).equals(selected)) {
            holder.itemView.setBackgroundResource(R.drawable.shape_rect_border);
        } else {
            // Recycled rows can still carry a border from an earlier binding, so every row that
            // does not match must be cleared here.
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        // The tag holds the bound option so onClick can pass it to the listener.
        holder.itemView.setTag(R.string.tag_obj, model);
    }

    @Override
    public void setSelectModel(TFOBookContentModel pageModel, TFOBookContentModel... contentModels) {
        // Only pageModel decides the selection; contentModels are ignored.
        selected = selected(pageModel);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (null != itemSelectListener) {
            itemSelectListener.onItemClick(v, v.getTag(R.string.tag_obj));
        }
    }
}
