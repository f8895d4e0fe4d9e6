/*
 * Supplies a ViewPager with PageFragment pages built from the book model's content list. In
 * portrait books each pager position shows one content item. In landscape books each position is a
 * two-page spread, and the first and last spreads wrap around the ends of the list. setPrimaryItem
 * tracks the visible fragment. Because getItemPosition always answers POSITION_NONE, calling
 * notifyDataSetChanged after setBookModel or setHasCoverTop rebuilds every page from the new
 * state.
 */
package cn.ixbetec.open.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.ui.PageFragment;

/**
 * 版式查看adapter
 */
public class PODViewPagerAdapter extends FragmentStatePagerAdapter {
    private boolean editMode = false;
    private PageFragment curFragment;
    private TFOBookModel bookModel;
    private boolean hasCoverTop = false;

    public PODViewPagerAdapter(FragmentManager fm, TFOBookModel bookModel, boolean editMode) {
        super(fm);
        this.bookModel = bookModel;
        this.editMode = editMode;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // This cast holds because getItem only ever creates PageFragment instances.
        curFragment = (PageFragment) object;
    }

    public PageFragment getCurFragment() {
        return curFragment;
    }

    public void setBookModel(TFOBookModel bookModel) {
        this.bookModel = bookModel;
    }

    @Override
    public int getCount() {
        // The landscape count is size/2 + 1, so 6 items give 4 spreads and 5 items give 3.
        return singlePage() ? bookModel.getContentList().size() : (bookModel.getContentList().size() / 2) + 1;

    }

    private boolean singlePage() {
        return !bookModel.isLandScape();
    }

    public int[] getContentIndex(int position) {
        int[] indexes;
        if (singlePage()) {
            indexes = new int[]{position};
        } else {
            int rightIndex = position * 2;
            // These are raw indexes with no wrap-around: position 0 gives {-1, 0}, whereas getItem
            // puts the last item on the left of that spread.
            indexes = new int[]{rightIndex - 1, rightIndex};
        }
        return indexes;
    }

    @Override
    public Fragment getItem(int position) {
        PageFragment fragment;
        if (singlePage()) {
            fragment = PageFragment.newInstance(bookModel.getBookId(), null, bookModel.getContentList().get(position), editMode, hasCoverTop);

        } else {
            int leftIndex = position * 2 - 1;
            // With 6 items, position 0 pairs item 5 with item 0, position 1 pairs items 1 and 2,
            // and position 3 pairs item 5 with item 0 again through the wrap on the right side.
            TFOBookContentModel leftContent = leftIndex == -1 ? bookModel.getContentList().get(bookModel.getContentList().size() - 1) : bookModel.getContentList().get(leftIndex);
            TFOBookContentModel rightContent = leftIndex + 1 == bookModel.getContentList().size() ? bookModel.getContentList().get(0) : bookModel.getContentList().get(leftIndex + 1);
            fragment = PageFragment.newInstance(bookModel.getBookId(), leftContent, rightContent, editMode, hasCoverTop);
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setHasCoverTop(boolean hasCoverTop) {
        this.hasCoverTop = hasCoverTop;
    }
}
