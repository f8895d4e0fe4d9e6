/*
 * Lists saved contact addresses, one row per ContactInfoObj, with a decoded name and address, the
 * phone number and a default marker. Only the edit and delete views in each row take clicks. Both
 * report the row's contact to the same listener, which tells them apart by the clicked view's id.
 * addAllDate replaces the list's contents and removeContactObj drops one entry, and each then
 * redraws every row.
 */
package cn.ixbetec.postcard.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.entity.ContactInfoObj;
import cn.ixbetec.postcard.support.ItemClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class MyContactAdapter extends RecyclerView.Adapter<MyContactAdapter.ContactListViewHolder> {
    /**
     * The caller's list is used directly; addAllDate and removeContactObj change it in place.
     */
    List<ContactInfoObj> contactInfoObjList;
    ItemClickListener<ContactInfoObj> listener;

    Context context;

    public MyContactAdapter(Context context,List<ContactInfoObj> contactInfoObjList) {
        this.contactInfoObjList = contactInfoObjList;
        this.context = context;
    }

    @Override
    public MyContactAdapter.ContactListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_my_contactlist, null);
        return new MyContactAdapter.ContactListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyContactAdapter.ContactListViewHolder holder, int position) {
        ContactInfoObj contactInfoObj = contactInfoObjList.get(position);
        // Set on every bind so a reused holder reports the contact it now shows.
        holder.setcontactInfoObjItemData(contactInfoObj);
        try {
            // Name and address are stored URL-encoded. UTF-8 is always supported, so the catch is
            // not expected to run.
            String userName = URLDecoder.decode(contactInfoObj.getContacts(), "utf-8");
            holder.tvUserName.setText(userName);
            holder.tvPhoneNumber.setText(contactInfoObj.getContactsPhone());
            // Only the exact value "1" shows the default marker; any other value hides it while
            // keeping its space. getDefaultAddress must not be null.
            holder.tvIsDefault.setVisibility(contactInfoObj.getDefaultAddress().equals("1") ? View.VISIBLE : View.INVISIBLE);
            String detailAddress = URLDecoder.decode(contactInfoObj.getAddress(), "utf-8");
            holder.tvDetailAddress.setText(detailAddress);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return contactInfoObjList == null ? 0 : contactInfoObjList.size();
    }

    public void addAllDate(List<ContactInfoObj> list) {
        // Skips clear on an already empty list; the new items then replace any old ones.
        if(contactInfoObjList.size()>0){
            contactInfoObjList.clear();
        }
        contactInfoObjList.addAll(list);
        notifyDataSetChanged();
    }

    public void removeContactObj(ContactInfoObj contactInfoObj) {
        // Removes the first entry equal to the argument; if none matches, nothing changes, but all
        // rows are still redrawn.
        contactInfoObjList.remove(contactInfoObj);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener<ContactInfoObj> listener) {
        this.listener = listener;
    }

    class ContactListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ContactInfoObj contactInfoObj;

        @Bind(R.id.tv_userName)
        TextView tvUserName;
        @Bind(R.id.tv_phone_number)
        TextView tvPhoneNumber;
        @Bind(R.id.tv_is_default)
        TextView tvIsDefault;
        @Bind(R.id.tv_detail_address)
        TextView tvDetailAddress;
        @Bind(R.id.tv_delete)
        TextView tvDelete;
        @Bind(R.id.tv_edit)
        TextView tvEdit;

        public void setcontactInfoObjItemData(ContactInfoObj contactInfoObj) {
            this.contactInfoObj = contactInfoObj;
        }

        public ContactListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Only these two views are click targets; a tap elsewhere in the row does nothing.
            tvDelete.setOnClickListener(this);
            tvEdit.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Edit and delete take the same action here, so the listener must check v.getId() to
            // tell them apart.
            switch (v.getId()) {
                case R.id.tv_edit:
                    if (listener != null) {
                        listener.onClickItem(v, contactInfoObj);
                    }
                    break;
                case R.id.tv_delete:
                    if (listener != null) {
                        listener.onClickItem(v, contactInfoObj);
                    }
                    break;
            }
        }
    }
}
