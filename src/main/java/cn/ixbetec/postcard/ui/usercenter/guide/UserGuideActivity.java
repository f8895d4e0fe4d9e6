/*
 * Runs a three-page swipeable guide. onCreate inflates three copies of one page layout into pages,
 * and GuidePageAdapter hands those same views to the ViewPager. Each view is filled with the
 * images for its position when the pager instantiates it. The last page swaps its third image for
 * a finish button, which opens login, clears the first-run flag in UserPrefs and closes the guide.
 * The adapter reads pages, so it must be set only after the list is filled.
 */
package cn.ixbetec.postcard.ui.usercenter.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.base.BaseActivity;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.ui.login.login.LoginActivity;

import java.util.ArrayList;

/**
 * 用户引导页面
 */
public class UserGuideActivity extends BaseActivity {

    @Bind(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Pre-inflated page views indexed by position; the adapter adds and removes these exact
     * instances instead of inflating new ones.
     */
    private ArrayList<View> pages;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserGuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        ButterKnife.bind(this);

        pages = new ArrayList<>();
        // The count of 3 must match the cases in setupView; a page beyond index 2 would keep the
        // layout's own images and never show the finish button.
        for (int i = 0; i < 3; i++) {
            View view = View.inflate(activity, R.layout.layout_guide_page, null);
            pages.add(view);

        }
        GuidePageAdapter pageAdapter = new GuidePageAdapter();
        viewpager.setAdapter(pageAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    class GuidePageAdapter extends PagerAdapter {

        private GuidePageAdapter() {
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page that the pager destroys and later recreates gets the same View back, so
            // destroyItem must have detached it first, or addView fails because the view still has
            // a parent.
            View view = pages.get(position);
            setupView(view, position);

            container.addView(view);
            return view;
        }

        private void setupView(View view, int position) {
            ImageView iv1 = (ImageView) view.findViewById(R.id.iv_guide_1);
            ImageView iv2 = (ImageView) view.findViewById(R.id.iv_guide_2);
            ImageView iv3 = (ImageView) view.findViewById(R.id.iv_guide_3);
            Button btn = (Button) view.findViewById(R.id.btn_guide_over);
            // Hidden again on every setup, so a reused view shows the button only when position 2
            // turns it back on below.
            btn.setVisibility(View.GONE);

            switch (position) {
                case 0:
                    iv1.setImageResource(R.drawable.ic_guide_1_1);
                    iv2.setImageResource(R.drawable.ic_guide_1_2);
                    iv3.setImageResource(R.drawable.ic_guide_1_3);
                    break;
                case 1:
                    iv1.setImageResource(R.drawable.ic_guide_2_1);
                    iv2.setImageResource(R.drawable.ic_guide_2_2);
                    iv3.setImageResource(R.drawable.ic_guide_2_3);
                    break;
                case 2:
                    iv1.setImageResource(R.drawable.ic_guide_3_1);
                    iv2.setImageResource(R.drawable.ic_guide_3_2);
                    iv3.setVisibility(View.GONE);
                    btn.setVisibility(View.VISIBLE);
                    // In this class the first-run flag is cleared only from this button, so
                    // leaving the guide any other way leaves the flag unchanged.
                    btn.setOnClickListener(v -> {
                        startActivity(LoginActivity.start(activity, ""));
                        UserPrefs.setFirstRun(false);
                        finish();
                    });
                    break;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the View objects themselves, so an identity comparison is enough to match
            // them.
            return view == object;
        }
    }

}
