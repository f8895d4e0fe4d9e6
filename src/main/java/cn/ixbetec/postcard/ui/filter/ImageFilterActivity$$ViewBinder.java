/*
 * Binds the filter screen's seven views by id onto the target's fields and clears them again on
 * unbind. Each view is looked up with findRequiredView, so a missing id fails with the quoted
 * field name in the message. Each result is then cast to the field's declared type.
 */
package cn.ixbetec.postcard.ui.filter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;

public class ImageFilterActivity$$ViewBinder<T extends ImageFilterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The view ids and field names do not always match. For example, iv_filter_photo fills
   * ivScissorFile and iv_orig fills ivRawFile, so a layout change must keep these pairs in step.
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
    view = finder.findRequiredView(source, R.id.iv_filter_photo, "field 'ivScissorFile'");
    target.ivScissorFile = finder.castView(view, R.id.iv_filter_photo, "field 'ivScissorFile'");
    view = finder.findRequiredView(source, R.id.rv_filter, "field 'rvFilter'");
    target.rvFilter = finder.castView(view, R.id.rv_filter, "field 'rvFilter'");
    view = finder.findRequiredView(source, R.id.iv_orig, "field 'ivRawFile'");
    target.ivRawFile = finder.castView(view, R.id.iv_orig, "field 'ivRawFile'");
  }

  /**
   * Nulls the same seven fields that bind sets, so the target stops holding its views.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvHeaderTitle = null;
    target.ivComplete = null;
    target.tvComplete = null;
    target.ivScissorFile = null;
    target.rvFilter = null;
    target.ivRawFile = null;
  }
}
