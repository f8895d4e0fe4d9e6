/*
 * Shows one picture, filePath, once per filter as preview rows, with the unfiltered picture first.
 * Row 0 has no transformation and a fixed label. Row n uses filterData and filterNameList at index
 * n-1. The focused row shows tvTag in place of the name. A click moves the focus, redraws only the
 * old and new rows, and reports that row's Transformation to the listener, which is null for row
 * 0.
 */
package cn.ixbetec.postcard.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.support.FocusView;
import cn.ixbetec.postcard.support.ItemClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.List;

public class ImageFilterAdapter extends RecyclerView.Adapter<ImageFilterAdapter.FilterHolder> {

    /**
     * Passed straight to Glide's load for every row, so it can be any source type Glide accepts.
     */
    private final Object filePath;
    private final List<Transformation> filterData;
    private ItemClickListener<Transformation> onItemClickListener;
    /**
     * Starts at 0, so the unfiltered row is marked first.
     */
    private int focusPosition;
    /**
     * Must hold at least as many names as filterData has filters, because row n reads index n-1
     * from both lists.
     */
    List<String> filterNameList;

    public ImageFilterAdapter(List<Transformation> filterData, List<String> filterNameList,Object filePath) {
        this.filterData = filterData;
        this.filePath = filePath;
        this.filterNameList = filterNameList;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_filter_img, null);
        return new FilterHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        Transformation filterTrans;
        String tfourFilterType;
        // Row 0 is the original picture, so filter rows are shifted by one; for example, row 3
        // uses filterData.get(2).
        if (position == 0) {
            filterTrans = null;
            tfourFilterType="原图";
        } else {
           filterTrans = filterData.get(position - 1);
            tfourFilterType=filterNameList.get(position - 1);
        }
        if (position == focusPosition) {
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.tvFilterName.setVisibility(View.GONE);
            // The focused tag gets the gray background; unfocused rows set theme_color on their
            // hidden tag, so a tag recycled into focus is recolored.
            holder.tvTag.setBackgroundColor(holder.itemView.getResources().getColor(R.color.text_color_gray));
        } else {
            holder.tvTag.setVisibility(View.GONE);
            holder.tvFilterName.setVisibility(View.VISIBLE);
            holder.tvTag.setBackgroundColor(holder.itemView.getResources().getColor(R.color.theme_color));
        }
        holder.setFilterTrans(filterTrans,tfourFilterType);
    }

    @Override
    public int getItemCount() {
        // One extra row for the original; an empty filterData still gives 1 row.
        return filterData.size() + 1;
    }

    public void setOnItemOnClickListener(ItemClickListener<Transformation> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.item_view)
        ImageView  imageView;
        @Bind(R.id.tv_tag)
        FocusView tvTag;
        @Bind(R.id.tv_filter_name)
        TextView tvFilterName;
        private Transformation filterTrans;

        /**
         * Holds the old focus only for the two notifyItemChanged calls in onClick.
         */
        int preFocus = 0;

        public FilterHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            preFocus = focusPosition;
            focusPosition = getAdapterPosition();
            // Both the old and the new row are rebound so the tag moves; clicking the focused row
            // notifies that row twice.
            notifyItemChanged(preFocus);
            notifyItemChanged(focusPosition);
            if (onItemClickListener != null) {
                onItemClickListener.onClickItem(v, filterTrans);
            }
        }

        /**
         * Stores the transformation so onClick can report it, then starts the preview load and
         * sets the label.
         */
        public void setFilterTrans(Transformation filterTrans,String tfourFilterType) {
            this.filterTrans = filterTrans;
            // A null filterTrans loads filePath without the filter.
            if (filterTrans == null) {
                    Glide.with(itemView.getContext()).load(filePath)
                    .into(imageView);
                    tvFilterName.setText(tfourFilterType);
            } else {
                Glide.with(itemView.getContext()).load(filePath)
                        .bitmapTransform(filterTrans)
                        .into(imageView);
                tvFilterName.setText(tfourFilterType);

            }
        }
    }
}
