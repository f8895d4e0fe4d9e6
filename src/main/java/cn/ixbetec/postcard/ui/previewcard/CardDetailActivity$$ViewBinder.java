/*
 * Wires CardDetailActivity's view fields and click handlers to the inflated layout, and clears
 * those fields again. bind looks each id up inside source, casts the view to the field's type and
 * stores it on the target. For tv_side, tv_unSide and tv_delete it also sets click listeners that
 * call back into the activity. unbind sets the same fifteen fields back to null.
 */
package cn.ixbetec.postcard.ui.previewcard;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixbetec.postcard.R;

public class CardDetailActivity$$ViewBinder<T extends CardDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, and each pair of lines finds a view by id
    // and then casts it into the matching field. The quoted text names the field, plus the method
    // where one is bound, for the message raised when a required view is absent or has the wrong
    // type.
    View view;
    view = finder.findRequiredView(source, R.id.iv_complete, "field 'ivComplete'");
    target.ivComplete = finder.castView(view, R.id.iv_complete, "field 'ivComplete'");
    view = finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'");
    target.tvHeaderTitle = finder.castView(view, R.id.tv_header_title, "field 'tvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete'");
    target.tvComplete = finder.castView(view, R.id.tv_complete, "field 'tvComplete'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.tv_side, "field 'tvSide' and method 'clickPageSide'");
    target.tvSide = finder.castView(view, R.id.tv_side, "field 'tvSide'");
    // DebouncingOnClickListener ignores a click that follows too soon after another, so a quick
    // double tap runs clickPageSide only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPageSide(p0);
      }
    });
    // Both side tabs share clickPageSide and pass the tapped view, so the handler can tell them
    // apart by id.
    view = finder.findRequiredView(source, R.id.tv_unSide, "field 'tvUnSide' and method 'clickPageSide'");
    target.tvUnSide = finder.castView(view, R.id.tv_unSide, "field 'tvUnSide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPageSide(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_book_pod, "field 'rlBookPod'");
    target.rlBookPod = finder.castView(view, R.id.rl_book_pod, "field 'rlBookPod'");
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tvSend'");
    target.tvSend = finder.castView(view, R.id.tv_send, "field 'tvSend'");
    view = finder.findRequiredView(source, R.id.tv_reMake, "field 'tvReMake'");
    target.tvReMake = finder.castView(view, R.id.tv_reMake, "field 'tvReMake'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'");
    target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tvShare'");
    target.tvShare = finder.castView(view, R.id.tv_share, "field 'tvShare'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'clickDelete'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    // Unlike the side tabs, the delete handler takes no view; the activity works from the pager's
    // current page instead.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelete();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_tabs, "field 'llTabs'");
    target.llTabs = finder.castView(view, R.id.ll_tabs, "field 'llTabs'");
    view = finder.findRequiredView(source, R.id.activity_card_detail, "field 'activityCardDetail'");
    target.activityCardDetail = finder.castView(view, R.id.activity_card_detail, "field 'activityCardDetail'");
  }

  /**
   * Nulling every field drops the target's references to its views; the click listeners set in
   * bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.ivComplete = null;
    target.tvHeaderTitle = null;
    target.ivBack = null;
    target.tvComplete = null;
    target.viewpager = null;
    target.tvSide = null;
    target.tvUnSide = null;
    target.rlBookPod = null;
    target.tvSend = null;
    target.tvReMake = null;
    target.tvEdit = null;
    target.tvShare = null;
    target.tvDelete = null;
    target.llTabs = null;
    target.activityCardDetail = null;
  }
}
