/*
 * Base RecyclerView adapter that holds the context, the backing list and an optional item-select
 * listener for subclasses. It supplies the item count and leaves view creation, binding and clicks
 * to the subclasses.
 */
package cn.ixbetec.open.ui.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import cn.ixbetec.open.managers.interfaces.IBaseItemSelectListener;

import java.util.List;

/**
 * A RecyclerView adapter over a list, telling its listener which item was picked.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> listData;
    protected IBaseItemSelectListener itemSelectListener;
    private final Context context;

    public BaseRecyclerAdapter(Context context, List<T> listData) {
        this.context = context;
        this.listData = listData;
    }

    public Context getContext() {
        return context;
    }

    public void setItemSelectListener(IBaseItemSelectListener<T> itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return listData == null ? 0 : listData.size();
    }
}
