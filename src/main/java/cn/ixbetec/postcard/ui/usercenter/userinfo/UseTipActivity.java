/*
 * Shows a scrolling list of tip images. onCreate reads the drawable ids from the ic_tip_images
 * array resource into a list, and TipsAdapter sets each id on the image of one item_tip row. A
 * footer built from a different layout, with a fixed image, is appended after the rows.
 */
package cn.ixbetec.postcard.ui.usercenter.userinfo;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.base.BaseActivity;
import cn.ixbetec.postcard.support.ActivityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.rayboot.widget.ratioview.RatioImageView;

import java.util.ArrayList;
import java.util.List;

public class UseTipActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.rv_tips)
    RecyclerView rvTips;

    public static void start(Context context) {
        Intent intent = new Intent(context, UseTipActivity.class);
        context.startActivity(intent);
    }

    private View mFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_tip);
        ButterKnife.bind(this);

        ActivityUtils.initActivity(activity);
        ivBack.setOnClickListener(v -> finish());
        TypedArray drawables = getResources().obtainTypedArray(R.array.ic_tip_images);
        List<Integer> images = new ArrayList<>();
        int length = drawables.length();
        // getResourceId returns the default 0 for an entry that is not a resource reference.
        for (int i = 0; i < length; i++) {
            images.add(drawables.getResourceId(i, 0));
        }
        // Recycled only after every id has been copied out, since a TypedArray must not be read
        // after recycle.
        drawables.recycle();
        TipsAdapter adapter = new TipsAdapter(R.layout.item_tip, images);
        rvTips.setLayoutManager(new LinearLayoutManager(activity));
        mFooter = LayoutInflater.from(this).inflate(R.layout.item_tip_short, null);
        mFooterImage = (RatioImageView) mFooter.findViewById(R.id.iv_user_tip);
        mFooterImage.setImageResource(R.drawable.ic_tip_08_new);
        adapter.addFooterView(mFooter);

        rvTips.setAdapter(adapter);

    }

    class TipsAdapter extends BaseQuickAdapter<Integer> {


        public TipsAdapter(int layoutResId, List<Integer> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            helper.setImageResource(R.id.iv_user_tip, item);
        }
    }

    private RatioImageView mFooterImage;
}
