/*
 * ButterKnife binder for SelectLocationActivity: bind looks up the header title, back button and
 * location list in the source and casts each onto the matching target field, and unbind sets those
 * three fields back to null.
 */
package cn.ixbetec.postcard.ui.templatefont;

import android.view.View;

import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;

public class SelectLocationActivity$$ViewBinder<T extends SelectLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'");
    target.tvHeaderTitle = finder.castView(view, R.id.tv_header_title, "field 'tvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.rc_location, "field 'rcLocation'");
    target.rcLocation = finder.castView(view, R.id.rc_location, "field 'rcLocation'");
  }

  @Override
  public void unbind(T target) {
    // Releases the view references so the target no longer holds them after unbinding.
    target.tvHeaderTitle = null;
    target.ivBack = null;
    target.rcLocation = null;
  }
}
