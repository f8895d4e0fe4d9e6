/*
 * Shows a list of postcard box entries, each with a check icon, a cover, a price and a buy count,
 * and lets the user toggle selection and change counts. An adapter-wide mode decides which
 * controls a row shows: the plain "x<count>" label or the add/reduce controls. Each view holder
 * keeps the CardMsgObj it was last bound to and changes that object directly when its buttons are
 * tapped, so the list passed in reflects those changes. Toggling the check also redraws the row
 * and tells the registered listener.
 */
package cn.ixbetec.postcard.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.entity.CardMsgObj;
import cn.ixbetec.postcard.support.ItemClickListener;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Locale;

public class PostCardBoxAdapter extends RecyclerView.Adapter<PostCardBoxAdapter.CardBoxViewHolder> {

    /**
     * onBindViewHolder tests only for MODE_NORMAL, so any other value, not just MODE_EDIT,
     * produces the edit layout.
     */
    public static final int MODE_EDIT = 0x00001, MODE_NORMAL = 0x00002;
    private Activity context;
    private List<CardMsgObj> cardList;
    private int mode = MODE_NORMAL;
    private ItemClickListener<CardMsgObj> onItemClickListener;

    public PostCardBoxAdapter(Activity context, List<CardMsgObj> cardList) {
        this.context = context;
        this.cardList = cardList;
    }

    /**
     * All rows are rebound because the visibility of every row's controls depends on the mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public CardBoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_post_card_box, null);
        return new CardBoxViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardBoxViewHolder holder, int position) {
        // Normal mode hides the add/reduce row and shows the read-only count. Edit mode does the
        // reverse.
        if (mode == MODE_NORMAL) {
            holder.llActionCount.setVisibility(View.GONE);
            holder.tvCount.setVisibility(View.VISIBLE);
        } else {
            holder.llActionCount.setVisibility(View.VISIBLE);
            holder.tvCount.setVisibility(View.GONE);
        }

        CardMsgObj data = cardList.get(position);
        if (data.isChecked()) {
            holder.ivCheck.setImageResource(R.drawable.ic_checked);
        } else {
            holder.ivCheck.setImageResource(R.drawable.ic_unchecked);
        }
        int count = data.getBuyCount();
        // Both count views are filled regardless of mode, so switching modes always shows the
        // current value. For example, a count of 3 gives "x3" here and "3" in tvCountTimer.
        holder.tvCount.setText(String.format(Locale.getDefault(), "x%d", count));
        holder.tvCountTimer.setText(String.valueOf(count));
        // The price is the constant 10, not a value from the entry, and it is formatted with two
        // decimals as "¥ 10.00".
        holder.tvPrice.setText(String.format(Locale.getDefault(), "¥ %.2f", 10f));
        // Glide first shows a thumbnail at 20% of the full size, then the full cover from the
        // entry's URL.
        Glide.with(context).load(data.getCoverUrl())
                .thumbnail(0.2f)
                .into(holder.ivCardCover);
        // The holder has to hold the current entry so its click handler changes the item now
        // shown, not the item bound before the holder was recycled.
        holder.setData(data);
    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }

    public void setOnItemClickListener(ItemClickListener<CardMsgObj> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * An inner, non-static class, so its click handler can reach the adapter's listener and
     * notifyItemChanged.
     */
    class CardBoxViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.iv_check)
        ImageView ivCheck;
        @Bind(R.id.iv_card_cover)
        ImageView ivCardCover;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.tv_count)
        TextView tvCount;
        @Bind(R.id.iv_action_reduce)
        ImageView ivActionReduce;
        @Bind(R.id.tv_count_timer)
        TextView tvCountTimer;
        @Bind(R.id.iv_action_add)
        ImageView ivActionAdd;
        @Bind(R.id.ll_action_count)
        LinearLayout llActionCount;
        private CardMsgObj data;

        public CardBoxViewHolder(View view) {
            super(view);
            // The @Bind fields are only filled by this call, so it must come before the
            // setOnClickListener calls below, which would otherwise hit null fields.
            ButterKnife.bind(this, view);
            ivCheck.setOnClickListener(this);
            ivActionAdd.setOnClickListener(this);
            ivActionReduce.setOnClickListener(this);
        }

        public void setData(CardMsgObj data) {
            this.data = data;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_check:
                    // The entry's checked flag is flipped, and the row is redrawn so
                    // onBindViewHolder shows the matching icon. The listener then receives the
                    // entry with its new state.
                    boolean cardBoxSelect = data.isChecked();
                    data.setChecked(!cardBoxSelect);
                    notifyItemChanged(getAdapterPosition());

                    if (onItemClickListener != null) {
                        onItemClickListener.onClickItem(view, data);
                    }
                    break;

                case R.id.iv_action_reduce:
                    int num = data.getBuyCount();
                    // The count never drops below 1. For example, 2 becomes 1, and a tap at 1 does
                    // nothing. Only tvCountTimer is updated here; the "x" label catches up on the
                    // next bind.
                    if (num != 1) {
                        num--;
                        data.setBuyCount(num);
                        tvCountTimer.setText(String.valueOf(num));
                    }
                    break;

                // There is no upper limit on the count.
                case R.id.iv_action_add:
                    num = data.getBuyCount();
                    num++;
                    data.setBuyCount(num);
                    tvCountTimer.setText(String.valueOf(num));
                    break;
            }
        }
    }

}
