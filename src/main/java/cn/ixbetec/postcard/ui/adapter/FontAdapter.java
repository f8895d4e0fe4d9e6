/*
 * Shows font choices as images loaded by Glide and marks one position with a backdrop view.
 * focusPosition is shared by the adapter and its holders. A click in a holder moves the focus to
 * that row, redraws every row and then reports the clicked font to the listener. setFocusPosition
 * changes the focus without redrawing, while setRotationDegrees redraws every row at the new
 * angle.
 */
package cn.ixbetec.postcard.ui.adapter;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.open.api.bean.obj.TFOFontObj;
import cn.ixbetec.open.view.CircleImageView;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.support.ItemClickListener;

import com.bumptech.glide.Glide;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    private final List<TFOFontObj> fontObjs;
    private ItemClickListener<TFOFontObj> itemClickListener;
    private int rotationDegrees = 0;

    /**
     * Starts at 0, so the first font is marked until something else is set or clicked.
     */
    private int focusPosition;

    public FontAdapter(List<TFOFontObj> fontObjs) {
        this.fontObjs = fontObjs;
    }

    /**
     * No redraw happens here; call it before the list is shown or notify the adapter afterwards.
     */
    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
    }


    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_card_font, null);
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        TFOFontObj fontObj = fontObjs.get(position);
        holder.setFontItemData(fontObj);

        if (focusPosition == position) {
            holder.ivBack.setVisibility(View.VISIBLE);
        } else {
            holder.ivBack.setVisibility(View.GONE);
        }

        // Applied to the whole row on each bind; for example 90 turns every row a quarter turn,
        // and 0 resets recycled rows.
        ViewCompat.setRotation(holder.itemView, rotationDegrees);

    }

    @Override
    public int getItemCount() {
        return fontObjs.size();
    }

    public void setRotationDegrees(int rotationDegrees) {
        this.rotationDegrees = rotationDegrees;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener<TFOFontObj> onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.iv_font)
        ImageView ivFont;
        @Bind(R.id.view_bg)
        CircleImageView ivBack;

        private TFOFontObj fontObj;

        /**
         * Stores the font for click reporting and starts the image load; called on every bind so
         * reused holders show their current font.
         */
        public void setFontItemData(TFOFontObj fontObj) {
            this.fontObj = fontObj;
            Glide.with(itemView.getContext())
                    .load(fontObj.getFontImage())
                    .into(ivFont);
        }

        public FontViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // If the row has left the adapter, getAdapterPosition gives RecyclerView.NO_POSITION
            // (-1), which matches no row, so no backdrop shows.
            focusPosition = getAdapterPosition();
            // All rows are redrawn because the previous focus position is not kept to redraw just
            // that row.
            notifyDataSetChanged();
            if (itemClickListener != null) {
                itemClickListener.onClickItem(v, fontObj);
            }
        }
    }
}
