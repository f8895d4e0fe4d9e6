/*
 * Connects each view field of a CardListActivity to its view in the layout and wires five click
 * handlers, then clears those fields again on unbind. bind looks up each id in source through the
 * supplied ButterKnife Finder, casts the view to the field's declared type and stores it on the
 * target. Where an id also carries a handler, a DebouncingOnClickListener forwards the click to
 * the matching activity method. unbind nulls the same sixteen fields, so a target should be bound
 * before its views are used and unbound once it no longer needs them.
 */
package cn.ixbetec.postcard.ui.cardlist;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixbetec.postcard.R;

/**
 * Typed on T, so the binder also accepts subclasses of CardListActivity; T fixes whose fields bind
 * and unbind write.
 */
public class CardListActivity$$ViewBinder<T extends CardListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; the raw view is kept only long enough to attach a
    // click listener where one is needed.
    View view;
    // findRequiredView throws an error that names the quoted field and method when the id is
    // absent from source, so a layout missing any of these ids stops binding at that lookup and
    // leaves the later fields unset.
    view = finder.findRequiredView(source, R.id.iv_sort, "field 'ivSort' and method 'clickSortMode'");
    target.ivSort = finder.castView(view, R.id.iv_sort, "field 'ivSort'");
    // The debouncing listener ignores a click that follows another too closely, so a quick double
    // tap runs clickSortMode once; the other four handlers use the same wrapper.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickSortMode();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_edit_complete, "field 'tvEditComplete' and method 'clickEditComplete'");
    target.tvEditComplete = finder.castView(view, R.id.tv_edit_complete, "field 'tvEditComplete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEditComplete();
      }
    });
    // Ids bound without a listener, such as this one and iv_back, get any behaviour from the
    // activity itself; setupView gives ivBack and swLayout their listeners.
    view = finder.findRequiredView(source, R.id.ll_action, "field 'llAction'");
    target.llAction = finder.castView(view, R.id.ll_action, "field 'llAction'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rl_my_album, "field 'rlMyAlbum'");
    target.rlMyAlbum = finder.castView(view, R.id.rl_my_album, "field 'rlMyAlbum'");
    view = finder.findRequiredView(source, R.id.swLayout, "field 'swLayout'");
    target.swLayout = finder.castView(view, R.id.swLayout, "field 'swLayout'");
    // The delete button calls clickDelete, which opens the confirmation dialog for the currently
    // selected cards.
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'clickDelete'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickDelete();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_has_check_num, "field 'tvHasCheckNum'");
    target.tvHasCheckNum = finder.castView(view, R.id.tv_has_check_num, "field 'tvHasCheckNum'");
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'clickSend'");
    target.tvSend = finder.castView(view, R.id.tv_send, "field 'tvSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickSend();
      }
    });
    view = finder.findRequiredView(source, R.id.fl_bottom, "field 'flBottom'");
    target.flBottom = finder.castView(view, R.id.fl_bottom, "field 'flBottom'");
    view = finder.findRequiredView(source, R.id.activity_my_album, "field 'activityMyAlbum'");
    target.activityMyAlbum = finder.castView(view, R.id.activity_my_album, "field 'activityMyAlbum'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.iv_no_album, "field 'ivNoAlbum'");
    target.ivNoAlbum = finder.castView(view, R.id.iv_no_album, "field 'ivNoAlbum'");
    view = finder.findRequiredView(source, R.id.tv_no_album, "field 'tvNoAlbum'");
    target.tvNoAlbum = finder.castView(view, R.id.tv_no_album, "field 'tvNoAlbum'");
    // tv_go_make's click goes to clickGoAlbum, which starts the photo-taking screen.
    view = finder.findRequiredView(source, R.id.tv_go_make, "field 'tvGoMake' and method 'clickGoAlbum'");
    target.tvGoMake = finder.castView(view, R.id.tv_go_make, "field 'tvGoMake'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickGoAlbum();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_no_album, "field 'rlNoAlbum'");
    target.rlNoAlbum = finder.castView(view, R.id.rl_no_album, "field 'rlNoAlbum'");
  }

  /**
   * Drops the sixteen references that bind set but leaves the click listeners on the views, so
   * after this call any read of these fields from the activity returns null.
   */
  @Override public void unbind(T target) {
    target.ivSort = null;
    target.tvEditComplete = null;
    target.llAction = null;
    target.toolbar = null;
    target.rlMyAlbum = null;
    target.swLayout = null;
    target.tvDelete = null;
    target.tvHasCheckNum = null;
    target.tvSend = null;
    target.flBottom = null;
    target.activityMyAlbum = null;
    target.ivBack = null;
    target.ivNoAlbum = null;
    target.tvNoAlbum = null;
    target.tvGoMake = null;
    target.rlNoAlbum = null;
  }
}
