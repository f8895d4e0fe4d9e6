/*
 * Shows each district entry's name as one row and reports a tap on a row to a single registered
 * listener, together with that row's entry. The adapter reads from the list passed to its
 * constructor without copying it. Changes the owner makes to that list appear after a notify call.
 */
package cn.ixbetec.postcard.ui.usercenter.address;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.entity.DistrictObj;
import cn.ixbetec.postcard.support.ItemClickListener;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    private List<DistrictObj> districtObjs;

    public AddressAdapter(List<DistrictObj> districtObjs) {
        this.districtObjs = districtObjs;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(View.inflate(parent.getContext(), R.layout.item_add_address, null));
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        DistrictObj addressObj = districtObjs.get(position);
        holder.tvAddress.setText(addressObj.getLocationName());
        // The holder keeps the entry so that a click reports the entry currently bound, not the
        // one bound when the holder was first used.
        holder.setData(addressObj);
    }

    @Override
    public int getItemCount() {
        return districtObjs.size();
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private  DistrictObj addressObj;
        TextView tvAddress;

        public AddressViewHolder(View itemView) {
            super(itemView);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_region_txt);

            // The whole row takes the click, not just its text.
            itemView.setOnClickListener(this);
        }

        public void setData(DistrictObj addressObj) {
            this.addressObj = addressObj;
        }

        @Override
        public void onClick(View v) {
            // Taps made before setOnItemClickListener is called are ignored.
            if (listener != null) {
                listener.onClickItem(v, addressObj);
            }
        }
    }

    /**
     * One listener is shared by every holder; setting it again replaces the previous one.
     */
    private ItemClickListener<DistrictObj> listener;

    public void setOnItemClickListener(ItemClickListener<DistrictObj> listener) {

        this.listener = listener;
    }
}
