/*
 * Binds the five views of the scissor layout into a ScissorActivity and releases them again;
 * ivCropView is cast to CropView rather than to a plain ImageView.
 */
package cn.ixbetec.postcard.ui.takephoto;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.support.scissors.CropView;

public class ScissorActivity$$ViewBinder<T extends cn.ixbetec.postcard.ui.takephoto.ScissorActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a view of the wrong type fails here with the quoted field description, before
   * any listener in the activity runs.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivComplete = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_complete, "field 'ivComplete'"), R.id.iv_complete, "field 'ivComplete'");
    target.tvHeaderTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'"), R.id.tv_header_title, "field 'tvHeaderTitle'");
    target.ivBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'"), R.id.iv_back, "field 'ivBack'");
    target.tvComplete = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete'"), R.id.tv_complete, "field 'tvComplete'");
    target.ivCropView = (CropView) finder.castView((View) finder.findRequiredView(source, R.id.iv_cropView, "field 'ivCropView'"), R.id.iv_cropView, "field 'ivCropView'");
  }

  /**
   * Clears the same five fields that bind set, so the two lists must stay in step.
   */
  @Override
  public void unbind(T target) {
    target.ivComplete = null;
    target.tvHeaderTitle = null;
    target.ivBack = null;
    target.tvComplete = null;
    target.ivCropView = null;
  }
}
