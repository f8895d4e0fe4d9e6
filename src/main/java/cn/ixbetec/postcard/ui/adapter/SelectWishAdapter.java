/*
 * Shows a list of wish texts and passes the tapped WishObj to a registered listener. Binding
 * stores each row's item on its holder before the text is set, so the holder's click handler
 * always reports the wish currently displayed in that row.
 */
package cn.ixbetec.postcard.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.entity.WishObj;
import cn.ixbetec.postcard.support.ItemClickListener;

import java.util.List;

public class SelectWishAdapter extends RecyclerView.Adapter<SelectWishAdapter.ViewHolder> {

    List<WishObj> mWishList;
    Context mContext;
    private ItemClickListener<WishObj> listener;

    public SelectWishAdapter(Context context, List<WishObj> mWishList) {
        this.mContext = context;
        this.mWishList = mWishList;
    }

    /**
     * This may be called at any time, because onClick reads the field on each tap. While it is
     * null, taps are ignored.
     */
    public void setOnItemClick(ItemClickListener<WishObj> listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the adapter's context and no parent view.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_selection_wish, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        WishObj bean = mWishList.get(position);
        // The item must be stored on every bind, because recycled holders otherwise keep reporting
        // the wish they showed before.
        holder.setObj(bean);
        holder.tvWish.setText(bean.getWish());
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size, so an empty list simply shows no rows.
        return mWishList.size() == 0 ? 0 : mWishList.size();
    }

    /**
     * An inner, non-static class, so its click handler can reach the adapter's listener field.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvWish;
        WishObj wishObj;
        LinearLayout llContent;

        public void setObj(WishObj object) {
            wishObj = object;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            tvWish = (TextView) itemView.findViewById(R.id.tv_wish);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
            // Taps are caught on the content layout only, not the whole item view.
            llContent.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onClickItem(view, wishObj);
            }

        }
    }

}
