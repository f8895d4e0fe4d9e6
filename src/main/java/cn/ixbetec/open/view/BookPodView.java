package cn.ixbetec.open.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.model.BookModelCache;
import cn.ixbetec.open.ui.PageFragment;
import cn.ixbetec.open.ui.adapter.PODViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows a book page by page (portrait) or spread by spread (landscape), scaled to fit this view,
 * with an optional page number tip.
 */
public class BookPodView extends FrameLayout {

    protected TFOBookModel tfoBookModel;
    protected BookViewPager viewPager;
    protected PODViewPagerAdapter adapter;
    private TextView tvNumTip;
    private float pageScale = 1;

    public BookPodView(Context context) {
        this(context, null);
    }

    public BookPodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BookViewPager(context);
        // Each pager needs its own id: the fragments of its pages are kept under it.
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tvNumTip = new TextView(context);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(tvNumTip, tipParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateNumTip();
            }
        });
    }

    public void setupPodData(FragmentManager fm, TFOBookModel book, boolean isEditMode) {
        setupPodData(fm, false, book, isEditMode);
    }

    /**
     * Puts the book and the scale that fits one page (two in landscape) into this view into
     * BookModelCache, which the page views read, then shows its pages.
     */
    public void setupPodData(FragmentManager fm, boolean isBookLeft, TFOBookModel book, boolean isEditMode) {
        tfoBookModel = book;
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        float scale = width / (book.getBookWidth() * (book.isLandScape() ? 2 : 1));
        if (getHeight() > 0) scale = Math.min(scale, getHeight() / book.getBookHeight());
        pageScale = scale;
        BookModelCache.getInstance().setBookModel(book);
        BookModelCache.getInstance().setBookScale(scale);
        if (adapter == null) {
            adapter = new PODViewPagerAdapter(fm, book, isEditMode);
            adapter.setHasCoverTop(isBookLeft);
            viewPager.setAdapter(adapter);
        } else {
            adapter.setBookModel(book);
            adapter.setHasCoverTop(isBookLeft);
            adapter.notifyDataSetChanged();
        }
        updateNumTip();
    }

    private void updateNumTip() {
        if (adapter != null) {
            tvNumTip.setText(String.format(Locale.getDefault(), "%d/%d", getCurrentIndex() + 1, getPageCount()));
        }
    }

    public void showNumTip(boolean show) {
        tvNumTip.setVisibility(show ? VISIBLE : GONE);
    }

    public void viewPagerCanScroll(boolean canScroll) {
        viewPager.setSwipeEnabled(canScroll);
    }

    public float getPageScale() {
        return pageScale;
    }

    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentIndex(int index) {
        viewPager.setCurrentItem(index);
    }

    public int getPageCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public PageFragment getCurFragment() {
        return adapter.getCurFragment();
    }

    /**
     * The page shown, or the left then the right page of the spread shown (spread 0 pairs the last
     * page with the first).
     */
    public List<TFOBookContentModel> getCurrentPageData() {
        List<TFOBookContentModel> pages = new ArrayList<>(2);
        List<TFOBookContentModel> contentList = tfoBookModel.getContentList();
        for (int index : adapter.getContentIndex(getCurrentIndex())) {
            pages.add(contentList.get((index + contentList.size()) % contentList.size()));
        }
        return pages;
    }
}
