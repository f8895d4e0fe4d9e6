/*
 * Shows page templates as cards with a cover image and a name, highlights one focused card, and
 * rotates every card by a shared angle. The focused index belongs to the adapter: tapping a card
 * moves focus there, redraws the old and new rows, then passes the template to the listener.
 * Changing the rotation rebinds every row so each card picks up the new angle.
 */
package cn.ixbetec.postcard.ui.adapter;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixbetec.open.api.bean.response.SimplePageTemplate;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.support.FocusView;

import com.bumptech.glide.Glide;

import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.CardItemViewHolder> {

    private final List<SimplePageTemplate> pageTemplates;
    private OnItemClickListener itemClickListener;
    private int rotationDegrees = 0;
    /**
     * The default of 0 means the first card is focused until something else is chosen.
     */
    private int focusPosition;

    public TemplateAdapter(List<SimplePageTemplate> pageTemplates) {
        this.pageTemplates = pageTemplates;
    }

    /**
     * This does not notify the adapter, so the caller must refresh the affected rows for the
     * change to appear.
     */
    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
    }

    @Override
    public CardItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_card_template, null);
        return new CardItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardItemViewHolder holder, int position) {
        holder.setItemData(pageTemplates.get(position));

        // Both branches set both views, so a recycled holder never keeps the previous row's focus
        // state. The focused card swaps its name for the focus view.
        if (focusPosition == position) {
            holder.tv_focus.setVisibility(View.VISIBLE);
            holder.mtvFilterName.setVisibility(View.GONE);
            holder.tv_focus.setBackgroundResource(R.color.text_color_gray);
        } else {
            holder.tv_focus.setVisibility(View.GONE);
            holder.mtvFilterName.setVisibility(View.VISIBLE);
        }
        // The rotation is applied on every bind, so rows created after a change get the same angle
        // as existing ones.
        ViewCompat.setRotation(holder.itemView, rotationDegrees);
    }

    @Override
    public int getItemCount() {
        return pageTemplates.size();
    }

    /**
     * All rows are rebound because the rotation is applied only in onBindViewHolder.
     */
    public void setRotationDegrees(int rotationDegrees) {
        this.rotationDegrees = rotationDegrees;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, SimplePageTemplate itemData);
    }

    class CardItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivPhoto;
        FocusView tv_focus;
        TextView mtvFilterName;
        private SimplePageTemplate itemData;
        /**
         * Used only inside onClick, to remember which row held focus before the tap.
         */
        int preFocus = 0;

        public CardItemViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            tv_focus = (FocusView) itemView.findViewById(R.id.tv_focus);
            mtvFilterName = (TextView) itemView.findViewById(R.id.tv_filter_name);
            itemView.setOnClickListener(this);
        }

        /**
         * The cover is loaded through Glide with the item view's context, and the template name
         * goes in the label under it.
         */
        public void setItemData(SimplePageTemplate itemData) {
            this.itemData = itemData;
            Glide.with(itemView.getContext())
                    .load(itemData.getTemplateCover())
                    .into(ivPhoto);
            mtvFilterName.setText(itemData.getTemplateName());
        }


        @Override
        public void onClick(View v) {
            // The old index must be saved before focusPosition is overwritten, so both the old and
            // new rows can be redrawn. Tapping the already focused card notifies the same position
            // twice.
            preFocus = focusPosition;
            focusPosition = getAdapterPosition();
            notifyItemChanged(preFocus);
            notifyItemChanged(focusPosition);

            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, itemData);
            }
        }
    }
}
