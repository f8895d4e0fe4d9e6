/*
 * Wires the views of CardSendBoxActivity to its fields and its click handlers. bind looks up each
 * view by id in source, casts it to the declared field type and stores it on target. Three of the
 * views also get click listeners: tv_complete, tv_go_order and tv_delete. unbind later clears the
 * same twelve fields. bind must run before any code in the activity reads these fields.
 */
package cn.ixbetec.postcard.ui.cardlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixbetec.postcard.R;

public class CardSendBoxActivity$$ViewBinder<T extends CardSendBoxActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call passes a description naming the field, and the method too where one
   * is attached. That text is what identifies the failing member if an id is absent from source or
   * its view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'");
    target.tvHeaderTitle = finder.castView(view, R.id.tv_header_title, "field 'tvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.iv_complete, "field 'ivComplete'");
    target.ivComplete = finder.castView(view, R.id.iv_complete, "field 'ivComplete'");
    // The clicked view p0 is handed to clickCompleteEdit. That method casts it to TextView, so
    // this listener only works because it sits on tv_complete. DebouncingOnClickListener drops a
    // second click that arrives in quick succession.
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'clickCompleteEdit'");
    target.tvComplete = finder.castView(view, R.id.tv_complete, "field 'tvComplete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickCompleteEdit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_recycler, "field 'lvRecycler'");
    target.lvRecycler = finder.castView(view, R.id.lv_recycler, "field 'lvRecycler'");
    view = finder.findRequiredView(source, R.id.activity_post_card_box, "field 'activityPostCardBox'");
    target.activityPostCardBox = finder.castView(view, R.id.activity_post_card_box, "field 'activityPostCardBox'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
    view = finder.findRequiredView(source, R.id.rb_select_all, "field 'rbSelectAll'");
    target.rbSelectAll = finder.castView(view, R.id.rb_select_all, "field 'rbSelectAll'");
    view = finder.findRequiredView(source, R.id.tv_sum_price, "field 'tvSumPrice'");
    target.tvSumPrice = finder.castView(view, R.id.tv_sum_price, "field 'tvSumPrice'");
    view = finder.findRequiredView(source, R.id.tv_go_order, "field 'tvGoOrder' and method 'clickGoOrder'");
    target.tvGoOrder = finder.castView(view, R.id.tv_go_order, "field 'tvGoOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickGoOrder();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'clickDelete'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickDelete();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'");
    target.rlBottom = finder.castView(view, R.id.rl_bottom, "field 'rlBottom'");
  }

  /**
   * Nulls every field that bind set, so the target no longer holds its views. The click listeners
   * stay on the views themselves and are not removed here.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvHeaderTitle = null;
    target.ivComplete = null;
    target.tvComplete = null;
    target.lvRecycler = null;
    target.activityPostCardBox = null;
    target.tvTip = null;
    target.rbSelectAll = null;
    target.tvSumPrice = null;
    target.tvGoOrder = null;
    target.tvDelete = null;
    target.rlBottom = null;
  }
}
