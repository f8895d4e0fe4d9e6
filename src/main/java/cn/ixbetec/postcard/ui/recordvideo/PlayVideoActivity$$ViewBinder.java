/*
 * Wires the fifteen view fields of PlayVideoActivity to views from its layout and clears them
 * again. bind runs one lookup per field: findRequiredView fetches the view by its resource id from
 * the source, castView casts it to the field's type, and the quoted text names the field in any
 * failure message. unbind sets the same fifteen fields back to null, so the activity no longer
 * refers to its views.
 */
package cn.ixbetec.postcard.ui.recordvideo;

import android.view.View;

import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;

public class PlayVideoActivity$$ViewBinder<T extends PlayVideoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout without one of these ids fails at bind time rather than
   * leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.player, "field 'player'");
    target.player = finder.castView(view, R.id.player, "field 'player'");
    view = finder.findRequiredView(source, R.id.iv_complete, "field 'ivComplete'");
    target.ivComplete = finder.castView(view, R.id.iv_complete, "field 'ivComplete'");
    view = finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'");
    target.tvHeaderTitle = finder.castView(view, R.id.tv_header_title, "field 'tvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete'");
    target.tvComplete = finder.castView(view, R.id.tv_complete, "field 'tvComplete'");
    view = finder.findRequiredView(source, R.id.tv_go_remake_video, "field 'tvGoRemakeVideo'");
    target.tvGoRemakeVideo = finder.castView(view, R.id.tv_go_remake_video, "field 'tvGoRemakeVideo'");
    view = finder.findRequiredView(source, R.id.iv_go_remake_video, "field 'ivGoRemakeVideo'");
    target.ivGoRemakeVideo = finder.castView(view, R.id.iv_go_remake_video, "field 'ivGoRemakeVideo'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay'");
    target.ivPlay = finder.castView(view, R.id.iv_play, "field 'ivPlay'");
    view = finder.findRequiredView(source, R.id.iv_confirm, "field 'ivConfirm'");
    target.ivConfirm = finder.castView(view, R.id.iv_confirm, "field 'ivConfirm'");
    view = finder.findRequiredView(source, R.id.shade_layout, "field 'shadeLayout'");
    target.shadeLayout = finder.castView(view, R.id.shade_layout, "field 'shadeLayout'");
    view = finder.findRequiredView(source, R.id.ll_down_error, "field 'llDownError'");
    target.llDownError = finder.castView(view, R.id.ll_down_error, "field 'llDownError'");
    // The field name does not match the id here: progressBar is bound to progressBarDown, and a
    // rename of either side must keep this pair in step.
    view = finder.findRequiredView(source, R.id.progressBarDown, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBarDown, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.ll_downing, "field 'llDowning'");
    target.llDowning = finder.castView(view, R.id.ll_downing, "field 'llDowning'");
    view = finder.findRequiredView(source, R.id.rl_down, "field 'rlDown'");
    target.rlDown = finder.castView(view, R.id.rl_down, "field 'rlDown'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
  }

  /**
   * The fields are cleared in the same set as bind fills, so any field added to bind needs a
   * matching line here.
   */
  @Override public void unbind(T target) {
    target.player = null;
    target.ivComplete = null;
    target.tvHeaderTitle = null;
    target.ivBack = null;
    target.tvComplete = null;
    target.tvGoRemakeVideo = null;
    target.ivGoRemakeVideo = null;
    target.ivPlay = null;
    target.ivConfirm = null;
    target.shadeLayout = null;
    target.llDownError = null;
    target.progressBar = null;
    target.llDowning = null;
    target.rlDown = null;
    target.tvTime = null;
  }
}
