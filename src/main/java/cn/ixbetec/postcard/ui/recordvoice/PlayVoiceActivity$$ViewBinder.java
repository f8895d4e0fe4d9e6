/*
 * Binds the preview screen's views into the activity's fields and clears them again, following the
 * ButterKnife ViewBinder contract. bind runs once after the layout is set and performs one
 * lookup-and-cast per field. unbind drops the same set of references, so the two methods must list
 * identical fields. Each lookup is a required one, so a layout that lacks any of these ids fails
 * during binding rather than leaving a null field.
 */
package cn.ixbetec.postcard.ui.recordvoice;

import android.view.View;

import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;

public class PlayVoiceActivity$$ViewBinder<T extends PlayVoiceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every step finds a view by id in source and casts it to the field's declared type; the quoted
   * field name is what appears in the error message when the id is missing or the cast fails.
   * Adding a bound field means adding a pair of lines here and a matching null assignment in
   * unbind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wave_view, "field 'waveView'");
    target.waveView = finder.castView(view, R.id.wave_view, "field 'waveView'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'");
    target.tvHeaderTitle = finder.castView(view, R.id.tv_header_title, "field 'tvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.iv_complete, "field 'ivComplete'");
    target.ivComplete = finder.castView(view, R.id.iv_complete, "field 'ivComplete'");
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete'");
    target.tvComplete = finder.castView(view, R.id.tv_complete, "field 'tvComplete'");
    view = finder.findRequiredView(source, R.id.tv_go_remake_voice, "field 'tvGoRemakeVoice'");
    target.tvGoRemakeVoice = finder.castView(view, R.id.tv_go_remake_voice, "field 'tvGoRemakeVoice'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay'");
    target.ivPlay = finder.castView(view, R.id.iv_play, "field 'ivPlay'");
    // The ivConfirm field is filled from the iv_skip id, so the field name and the layout id
    // differ here.
    view = finder.findRequiredView(source, R.id.iv_skip, "field 'ivConfirm'");
    target.ivConfirm = finder.castView(view, R.id.iv_skip, "field 'ivConfirm'");
    view = finder.findRequiredView(source, R.id.shade_layout, "field 'shadeLayout'");
    target.shadeLayout = finder.castView(view, R.id.shade_layout, "field 'shadeLayout'");
    view = finder.findRequiredView(source, R.id.fl_static, "field 'flStatic'");
    target.flStatic = finder.castView(view, R.id.fl_static, "field 'flStatic'");
    view = finder.findRequiredView(source, R.id.ll_down_error, "field 'llDownError'");
    target.llDownError = finder.castView(view, R.id.ll_down_error, "field 'llDownError'");
    view = finder.findRequiredView(source, R.id.ll_downing, "field 'llDowning'");
    target.llDowning = finder.castView(view, R.id.ll_downing, "field 'llDowning'");
    view = finder.findRequiredView(source, R.id.rl_down, "field 'rlDown'");
    target.rlDown = finder.castView(view, R.id.rl_down, "field 'rlDown'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.progressBarDown, "field 'progressBarDown'");
    target.progressBarDown = finder.castView(view, R.id.progressBarDown, "field 'progressBarDown'");
    view = finder.findRequiredView(source, R.id.iv_go_remake_voice, "field 'ivGoRemakeVoice'");
    target.ivGoRemakeVoice = finder.castView(view, R.id.iv_go_remake_voice, "field 'ivGoRemakeVoice'");
  }

  /**
   * Nulls all sixteen fields assigned in bind, so the activity no longer holds view references
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.waveView = null;
    target.ivBack = null;
    target.tvHeaderTitle = null;
    target.ivComplete = null;
    target.tvComplete = null;
    target.tvGoRemakeVoice = null;
    target.ivPlay = null;
    target.ivConfirm = null;
    target.shadeLayout = null;
    target.flStatic = null;
    target.llDownError = null;
    target.llDowning = null;
    target.rlDown = null;
    target.tvTime = null;
    target.progressBarDown = null;
    target.ivGoRemakeVoice = null;
  }
}
