/*
 * Wires the about screen's twelve views into AboutActivity's fields: bind looks each one up by its
 * id in the source and casts it to the field's declared type, and unbind sets the same twelve
 * fields back to null. findRequiredView fails with an error naming the field when an id is absent
 * from the inflated layout, so every id listed here must exist in that layout. castView likewise
 * reports the field when the view has a different type.
 */
package cn.ixbetec.postcard.ui.usercenter.userinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines reuses the single view local, so adding a bound field means adding a lookup
   * here and a matching null assignment in unbind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'");
    target.tvHeaderTitle = finder.castView(view, R.id.tv_header_title, "field 'tvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.iv_complete, "field 'ivComplete'");
    target.ivComplete = finder.castView(view, R.id.iv_complete, "field 'ivComplete'");
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete'");
    target.tvComplete = finder.castView(view, R.id.tv_complete, "field 'tvComplete'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.activity_about, "field 'activityAbout'");
    target.activityAbout = finder.castView(view, R.id.activity_about, "field 'activityAbout'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_new_version, "field 'tvNewVersion'");
    target.tvNewVersion = finder.castView(view, R.id.tv_new_version, "field 'tvNewVersion'");
    view = finder.findRequiredView(source, R.id.tv_check_version, "field 'tvCheckVersion'");
    target.tvCheckVersion = finder.castView(view, R.id.tv_check_version, "field 'tvCheckVersion'");
    view = finder.findRequiredView(source, R.id.tv_is_newest, "field 'tvIsNewest'");
    target.tvIsNewest = finder.castView(view, R.id.tv_is_newest, "field 'tvIsNewest'");
    view = finder.findRequiredView(source, R.id.tv_online_update, "field 'tvOnlineUpdate'");
    target.tvOnlineUpdate = finder.castView(view, R.id.tv_online_update, "field 'tvOnlineUpdate'");
  }

  /**
   * Dropping the references lets the views be collected once the activity is gone; any field added
   * to bind should also be cleared here.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvHeaderTitle = null;
    target.ivComplete = null;
    target.tvComplete = null;
    target.tvVersion = null;
    target.activityAbout = null;
    target.ivLogo = null;
    target.tvName = null;
    target.tvNewVersion = null;
    target.tvCheckVersion = null;
    target.tvIsNewest = null;
    target.tvOnlineUpdate = null;
  }
}
