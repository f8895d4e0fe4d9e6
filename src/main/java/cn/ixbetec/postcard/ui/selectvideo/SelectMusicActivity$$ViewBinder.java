/*
 * Connects the views of the music-selection layout to the matching fields of a
 * SelectMusicActivity, and disconnects them again. bind looks up each of six views by resource id
 * in the source through the finder, casts it and assigns it to its field. unbind sets the same six
 * fields back to null.
 */
package cn.ixbetec.postcard.ui.selectvideo;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;

public class SelectMusicActivity$$ViewBinder<T extends SelectMusicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is the text the finder reports when a required id is missing
    // from the layout.
    view = finder.castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'"), R.id.iv_back, "field 'ivBack'");
    target.ivBack = (ImageView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'"), R.id.tv_header_title, "field 'tvHeaderTitle'");
    target.tvHeaderTitle = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.rl_header, "field 'rlHeader'"), R.id.rl_header, "field 'rlHeader'");
    target.rlHeader = (RelativeLayout) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.view, "field 'view'"), R.id.view, "field 'view'");
    // The field named view is typed as a TextView, so the widget with id view in the layout must
    // be a TextView, or this cast fails while binding.
    target.view = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.swipe_layout, "field 'swipeLayout'"), R.id.swipe_layout, "field 'swipeLayout'");
    target.swipeLayout = (SwipeRefreshLayout) view;
  }

  /**
   * Only the six fields set in bind are cleared, so after unbinding they must be bound again
   * before any of them is used.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvHeaderTitle = null;
    target.rlHeader = null;
    target.view = null;
    target.mRecyclerView = null;
    target.swipeLayout = null;
  }
}
