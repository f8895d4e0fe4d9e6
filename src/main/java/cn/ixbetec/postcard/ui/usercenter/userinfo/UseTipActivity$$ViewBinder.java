/*
 * Binds the back button and the tips list by id into UseTipActivity's fields, failing with an
 * error naming the field if either view is missing or of the wrong type; unbind clears both.
 */
package cn.ixbetec.postcard.ui.usercenter.userinfo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;

public class UseTipActivity$$ViewBinder<T extends UseTipActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.rv_tips, "field 'rvTips'");
    target.rvTips = finder.castView(view, R.id.rv_tips, "field 'rvTips'");
  }

  @Override public void unbind(T target) {
    target.ivBack = null;
    target.rvTips = null;
  }
}
