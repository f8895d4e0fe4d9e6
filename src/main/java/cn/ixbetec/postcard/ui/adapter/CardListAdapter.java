/*
 * Shows postcard messages in a RecyclerView, one row per CardMsgObj in the list passed in. Each
 * bind loads the cover with Glide and picks one of two text layouts, llH or llV, from the isList
 * flag. It fills the URL-decoded sender address and the date into both layouts and shows the
 * selection overlay for selected items. Row clicks are handled by the holder, which passes the
 * item it was last bound to on to the ItemClickListener.
 */
package cn.ixbetec.postcard.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.entity.CardMsgObj;
import cn.ixbetec.postcard.support.ItemClickListener;

import com.bumptech.glide.Glide;
import com.github.rayboot.widget.ratioview.RatioImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.AlbumHolder> {

    /**
     * The caller's list is kept, not copied, so the caller's changes to it appear only after the
     * adapter is notified.
     */
    private final List<CardMsgObj> cardMsgs;
    private ItemClickListener<CardMsgObj> itemClickListener;
    /**
     * true shows the llH layout, false the llV layout.
     */
    private boolean isList = true;

    public CardListAdapter(List<CardMsgObj> cardMsgs) {
        this.cardMsgs = cardMsgs;
    }

    /**
     * Only sets the flag; rows already on screen keep their layout until they are bound again, for
     * example after notifyDataSetChanged.
     */
    public void setShowMode(boolean list) {
        isList = list;
    }

    public void setOnItemClickListener(ItemClickListener<CardMsgObj> onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row is built without the RecyclerView's layout
        // parameters.
        View view = View.inflate(parent.getContext(), R.layout.item_card_list, null);

        return new AlbumHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumHolder albumHolder, int position) {
        CardMsgObj cardMsgObj = cardMsgs.get(position);
        // Called on every bind because holders are reused; this keeps the click target the same
        // item the row shows.
        albumHolder.setData(cardMsgObj);
        // getCoverUrl() must not return null here. An empty URL starts no image load, and the
        // image view is cleared of what a previous bind loaded into it.
        String coverUrl = cardMsgObj.getCoverUrl();
        if (!coverUrl.isEmpty()) {
            Glide.with(albumHolder.itemView.getContext())
                    .load(coverUrl)
                    .centerCrop()
                    .into(albumHolder.imgPostcardBg);
        } else {
            Glide.clear(albumHolder.imgPostcardBg);
        }

        // Both layouts are set on each bind, since a recycled holder may still show the other
        // mode.
        if (!isList) {
            albumHolder.llH.setVisibility(View.GONE);
            albumHolder.llV.setVisibility(View.VISIBLE);
        } else {
            albumHolder.llH.setVisibility(View.VISIBLE);
            albumHolder.llV.setVisibility(View.GONE);
        }

        // The sender address is stored URL-encoded and is decoded for both layouts; for example
        // "a%20b" and "a+b" both show as "a b". UTF-8 is always supported in Java, so the catch is
        // not expected to run.
        try {
            albumHolder.tvPostcardName.setText(URLDecoder.decode(cardMsgObj.getSenderAddress(), "UTF-8"));
            albumHolder.tvPostcardNameV.setText(URLDecoder.decode(cardMsgObj.getSenderAddress(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        albumHolder.tvPostcardTime.setText(formatDate(cardMsgObj.getCardDate()));
        albumHolder.tvPostcardTimeV.setText(formatDate(cardMsgObj.getCardDate()));


        // Set in both directions because a recycled holder may carry the overlay from a previously
        // selected item.
        if (cardMsgObj.isSelected()) {
            albumHolder.flSelected.setVisibility(View.VISIBLE);
        } else {
            albumHolder.flSelected.setVisibility(View.GONE);
        }
    }

    /**
     * Formats the time in the device's default time zone; for example 86400000 ms gives
     * "1970-01-02" under UTC.
     */
    public static String formatDate(long timeMillis) {
        Calendar c = Calendar.getInstance();  //获取当前时间
        c.setTimeInMillis(timeMillis); //设置当前毫秒时间戳
        return DateFormat.format("yyyy-MM-dd", c).toString();  //将时间戳转为字符串
    }


    @Override
    public int getItemCount() {
        return cardMsgs.size();
    }

    /**
     * Inner, not static, so onClick reads the adapter's current itemClickListener at click time.
     */
    class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.img_postcard_bg)
        RatioImageView imgPostcardBg;
        @Bind(R.id.tv_postcard_name)
        TextView tvPostcardName;
        @Bind(R.id.tv_postcard_time)
        TextView tvPostcardTime;
        @Bind(R.id.ll_h)
        LinearLayout llH;
        @Bind(R.id.tv_postcard_name_v)
        TextView tvPostcardNameV;
        @Bind(R.id.tv_postcard_time_v)
        TextView tvPostcardTimeV;
        @Bind(R.id.ll_v)
        LinearLayout llV;
        @Bind(R.id.img_checked)
        ImageView imgChecked;
        @Bind(R.id.fl_selected)
        FrameLayout flSelected;
        @Bind(R.id.cv_postcard)
        FrameLayout cvPostcard;

        /**
         * The item from the latest bind; null until the holder is first bound.
         */
        private CardMsgObj cardMsgObj;

        public AlbumHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The whole row is the click target.
            view.setOnClickListener(this);
        }

        public void setData(CardMsgObj cardMsgObj) {
            this.cardMsgObj = cardMsgObj;
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped until a listener is set.
            if (itemClickListener != null) {
                itemClickListener.onClickItem(v, cardMsgObj);
            }
        }
    }
}
