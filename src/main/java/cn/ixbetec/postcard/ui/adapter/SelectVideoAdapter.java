/*
 * Fills a grid of local video entries. Each cell shows the video's duration as
 * hours:minutes:seconds and a square, centre-cropped preview loaded from the video's file path.
 */
package cn.ixbetec.postcard.ui.adapter;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ixbetec.common.utils.ScreenUtil;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.entity.VideoObj;
import cn.ixbetec.postcard.support.ViewFinder;
import cn.ixbetec.postcard.ui.selectvideo.SelectVideoActivity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelectVideoAdapter extends BaseQuickAdapter<VideoObj> {

    public SelectVideoAdapter(int layoutResId, List<VideoObj> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VideoObj entity) {

        // Minutes and seconds are reduced to their remainder below the next larger unit. For
        // example, 3,725,000 ms gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5 seconds, so
        // "01:02:05". Hours are not capped at two digits.
        String time = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(entity.getDuration()),
                TimeUnit.MILLISECONDS.toMinutes(entity.getDuration()) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(entity.getDuration())),
                TimeUnit.MILLISECONDS.toSeconds(entity.getDuration()) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(entity.getDuration()))
        );



        baseViewHolder.setText(R.id.text_duration, time);


        ImageView simpleDraweeView = ViewFinder.findCachedView(baseViewHolder.getConvertView(), R.id.simpleDraweeView);

        // Four square thumbnails per row
        int size = (ScreenUtil.getScreenWidth((SelectVideoActivity)mContext) - 4) / 4;
        // The context must be a SelectVideoActivity, or the cast fails. The image's parent must be
        // a RelativeLayout for these params to apply. For example, a screen 1080 px wide gives
        // (1080 − 4) / 4 = 269 px per side.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        simpleDraweeView.setLayoutParams(layoutParams);

        // centerCrop fills the square cell while keeping the frame's aspect ratio, trimming the
        // edges that don't fit.
        Glide.with(mContext)
                .load(Uri.fromFile(new File(entity.getPath())))
                .centerCrop()
                .into(simpleDraweeView);

    }
}
