/*
 * Copies eight views from the confirm-cover layout into the matching fields of a
 * ConfirmCoverActivity, and clears them again. bind fills the fields and unbind undoes every
 * assignment, so the two methods must name the same fields.
 */
package cn.ixbetec.postcard.ui.takephoto;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;

public class ConfirmCoverActivity$$ViewBinder<T extends cn.ixbetec.postcard.ui.takephoto.ConfirmCoverActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up by its layout id with findRequiredView, which fails with the quoted
   * field description when the id is absent. castView then checks the view against the field's
   * declared type, so a mismatch between layout and field surfaces here rather than at first use.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvReCamera = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_re_camera, "field 'tvReCamera'"), R.id.tv_re_camera, "field 'tvReCamera'");
    target.ivComplete = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_complete_select, "field 'ivComplete'"), R.id.iv_complete_select, "field 'ivComplete'");
    target.shadeLayout = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.shade_layout, "field 'shadeLayout'"), R.id.shade_layout, "field 'shadeLayout'");
    target.ivCropView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_cropView, "field 'ivCropView'"), R.id.iv_cropView, "field 'ivCropView'");
    target.tvHeaderTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'"), R.id.tv_header_title, "field 'tvHeaderTitle'");
    target.ivBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'"), R.id.iv_back, "field 'ivBack'");
    target.tvComplete = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete'"), R.id.tv_complete, "field 'tvComplete'");
    target.ivClose = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'"), R.id.iv_close, "field 'ivClose'");
  }

  /**
   * Nulls all eight references so the activity stops holding the views of its inflated layout.
   */
  @Override
  public void unbind(T target) {
    target.tvReCamera = null;
    target.ivComplete = null;
    target.shadeLayout = null;
    target.ivCropView = null;
    target.tvHeaderTitle = null;
    target.ivBack = null;
    target.tvComplete = null;
    target.ivClose = null;
  }
}
