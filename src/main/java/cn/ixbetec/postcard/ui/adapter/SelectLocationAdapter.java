/*
 * Lists Baidu map POI results, each row showing a shortened place name and its address. A tap on a
 * row's content area passes that row's PoiInfo to the registered listener. Each holder stores the
 * PoiInfo it was last bound to, so the reported item matches what the row shows after recycling.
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
import cn.ixbetec.postcard.support.ItemClickListener;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class SelectLocationAdapter extends RecyclerView.Adapter<SelectLocationAdapter.ViewHolder> {

    List<PoiInfo> mPoiInfoList;
    Context mContext;
    private ItemClickListener<PoiInfo> listener;

    public SelectLocationAdapter(Context context, List<PoiInfo> mPoiInfoList) {
        this.mContext = context;
        this.mPoiInfoList = mPoiInfoList;
    }

    /**
     * When no listener is set, taps are ignored.
     */
    public void setOnItemClick(ItemClickListener<PoiInfo> listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, using the adapter's own context.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_selection_location, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        PoiInfo poiInfo = mPoiInfoList.get(position);
        holder.setObj(poiInfo);
        // Normalize full-width brackets and drop any bracketed suffix from the name
        String title = poiInfo.name.replace(" ", "").replace("（", "(").replace("）", ")");
        // All spaces are removed from the whole name, not only around the brackets. For example,
        // "City Park （East Gate）" becomes "CityPark(EastGate)" and then "CityPark". A name that
        // starts with a bracket ends up as an empty title.
        if (title.contains("(")) {
            title = title.substring(0, title.indexOf("("));
        }
        holder.tvAddress.setText(title);
        holder.tvAddressDetail.setText(poiInfo.address);
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size, so an empty list gives 0 items.
        return mPoiInfoList.size() == 0 ? 0 : mPoiInfoList.size();
    }

    /**
     * An inner, non-static class, so onClick can read the adapter's listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvAddress;
        TextView tvAddressDetail;
        PoiInfo poiInfo;
        LinearLayout llContent;

        public void setObj(PoiInfo object) {
            poiInfo = object;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            tvAddressDetail = (TextView) itemView.findViewById(R.id.tv_address_detail);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
            // Only the content area listens for taps, not the whole item view.
            llContent.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onClickItem(view, poiInfo);
            }
        }
    }

}
