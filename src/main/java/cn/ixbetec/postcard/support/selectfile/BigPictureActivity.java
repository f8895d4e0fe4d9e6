/*
 * Full-screen pager over a list of image paths or web addresses, opened on the entry the caller
 * names. start packs the list and the current entry into the Intent under "imgs" and "currentImg";
 * onCreate reads them back, finds that entry's index and hands the list, kept in imageList, to the
 * inner adapter, which builds one zoomable page per entry on demand.
 */
package cn.ixbetec.postcard.support.selectfile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixbetec.postcard.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class BigPictureActivity extends AppCompatActivity {

    private ArrayList<String> imageList;

    public static void start(Context context, String currentImg, ArrayList<String> imgs) {
        Intent starter = new Intent(context, BigPictureActivity.class);
        starter.putStringArrayListExtra("imgs", imgs);
        starter.putExtra("currentImg", currentImg);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_picture);
        imageList = getIntent().getStringArrayListExtra("imgs");
        String currentImg = getIntent().getStringExtra("currentImg");
        // indexOf matches by equals and returns the first match, or -1 when currentImg is not in
        // the list.
        int position = imageList.indexOf(currentImg);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerImageAdapter());
        viewPager.setCurrentItem(position);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    class PagerImageAdapter extends PagerAdapter {
        @Override
        public int getItemPosition(Object object) {
            // Answering POSITION_NONE makes the pager drop and rebuild every page on
            // notifyDataSetChanged instead of keeping existing ones.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String imageUrl = imageList.get(position);
            View view = LayoutInflater.from(BigPictureActivity.this).inflate(R.layout.item_big_img, null);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.photoView);
            // Strings beginning with "http" load as web addresses; any other string is read as a
            // local file path.
            if (imageUrl.startsWith("http")) {
                Glide.with(BigPictureActivity.this).load(imageUrl).into(photoView);
            } else {
                // Memory and disk caching are both off for local files, so a file rewritten at the
                // same path shows its new contents.
                Glide.with(BigPictureActivity.this).load(new File(imageUrl)).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(photoView);
            }

            container.addView(view);
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity and destroyItem casts it back to a View.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
