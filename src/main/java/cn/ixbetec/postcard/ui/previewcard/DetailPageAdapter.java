/*
 * Supplies one BookPodView page per book model to a ViewPager. All views are built up front, one
 * per model. instantiateItem attaches the view at a position and fills it from its model, and
 * destroyItem detaches it so the pager can attach the same instance again later.
 */
package cn.ixbetec.postcard.ui.previewcard;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.view.BookPodView;

import java.util.ArrayList;
import java.util.List;

public class DetailPageAdapter extends PagerAdapter {


    private final List<TFOBookModel> bookModelList;
    /**
     * Holds one view per model index, made in the constructor; the adapter keeps the caller's list
     * itself, not a copy.
     */
    private final ArrayList<BookPodView> podViews;
    private FragmentActivity context;

    public DetailPageAdapter(FragmentActivity context, List<TFOBookModel> bookModelList) {

        this.context = context;
        this.bookModelList = bookModelList;
        podViews = new ArrayList<>();
        for (int i = 0; i < this.bookModelList.size(); i++) {

            podViews.add(new BookPodView(context));
        }
    }

    @Override
    public int getCount() {
        return bookModelList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity is the test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BookPodView bookPodView = podViews.get(position);

        container.addView(bookPodView);

        // Data is set on each attach, so a page scrolled back into range is refreshed from its
        // model.
        bookPodView.setupPodData(context.getSupportFragmentManager(), bookModelList.get(position), false);

        return bookPodView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The base implementation throws UnsupportedOperationException, so it is not called here
        container.removeView(podViews.get(position));
    }
}
