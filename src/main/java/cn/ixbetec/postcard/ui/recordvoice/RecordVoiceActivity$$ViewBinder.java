/*
 * Connects RecordVoiceActivity's view fields to the views in its inflated layout, and later clears
 * them. bind looks up each of the sixteen ids through the ButterKnife Finder in the given source
 * and assigns the result to the matching field. unbind sets every one of those fields back to
 * null, so bind must run before the activity touches its views.
 */
package cn.ixbetec.postcard.ui.recordvoice;

import android.view.View;

import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;

/**
 * Typed on T so one binder serves RecordVoiceActivity and any subclass; it writes the
 * package-private fields directly, which works because it sits in the same package.
 */
public class RecordVoiceActivity$$ViewBinder<T extends RecordVoiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is absent from the source, and castView then casts the
    // view to the field's declared type; the quoted string names the field in the error message.
    target.ivClose = finder.castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'ivClose'"), R.id.iv_back, "field 'ivClose'");
    target.tvGoMakeVideo = finder.castView((View) finder.findRequiredView(source, R.id.tv_go_make_video, "field 'tvGoMakeVideo'"), R.id.tv_go_make_video, "field 'tvGoMakeVideo'");
    target.ivCapture = finder.castView((View) finder.findRequiredView(source, R.id.iv_capture, "field 'ivCapture'"), R.id.iv_capture, "field 'ivCapture'");
    target.tvSkip = finder.castView((View) finder.findRequiredView(source, R.id.tv_skip, "field 'tvSkip'"), R.id.tv_skip, "field 'tvSkip'");
    target.shadeLayout = finder.castView((View) finder.findRequiredView(source, R.id.shade_layout, "field 'shadeLayout'"), R.id.shade_layout, "field 'shadeLayout'");
    target.tvTipStart = finder.castView((View) finder.findRequiredView(source, R.id.tv_tip_start, "field 'tvTipStart'"), R.id.tv_tip_start, "field 'tvTipStart'");
    target.llRecordTipMsg = finder.castView((View) finder.findRequiredView(source, R.id.ll_record_tip_msg, "field 'llRecordTipMsg'"), R.id.ll_record_tip_msg, "field 'llRecordTipMsg'");
    // flArrow is declared as a plain View, so the lookup result is assigned without going through
    // castView.
    target.flArrow = (View) finder.findRequiredView(source, R.id.fl_arrow, "field 'flArrow'");
    target.llTipMsg = finder.castView((View) finder.findRequiredView(source, R.id.ll_tip_msg, "field 'llTipMsg'"), R.id.ll_tip_msg, "field 'llTipMsg'");
    target.progressBar = finder.castView((View) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'"), R.id.progressBar, "field 'progressBar'");
    target.waveView = finder.castView((View) finder.findRequiredView(source, R.id.wave_view, "field 'waveView'"), R.id.wave_view, "field 'waveView'");
    target.ivComplete = finder.castView((View) finder.findRequiredView(source, R.id.iv_complete, "field 'ivComplete'"), R.id.iv_complete, "field 'ivComplete'");
    target.tvHeaderTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'"), R.id.tv_header_title, "field 'tvHeaderTitle'");
    target.tvComplete = finder.castView((View) finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete'"), R.id.tv_complete, "field 'tvComplete'");
    target.tvRecodingTip = finder.castView((View) finder.findRequiredView(source, R.id.tv_recoding_tip, "field 'tvRecodingTip'"), R.id.tv_recoding_tip, "field 'tvRecodingTip'");
    target.flStatic = finder.castView((View) finder.findRequiredView(source, R.id.fl_static, "field 'flStatic'"), R.id.fl_static, "field 'flStatic'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the references lets the views be collected once the target is unbound; any later use
    // of these fields sees null.
    target.ivClose = null;
    target.tvGoMakeVideo = null;
    target.ivCapture = null;
    target.tvSkip = null;
    target.shadeLayout = null;
    target.tvTipStart = null;
    target.llRecordTipMsg = null;
    target.flArrow = null;
    target.llTipMsg = null;
    target.progressBar = null;
    target.waveView = null;
    target.ivComplete = null;
    target.tvHeaderTitle = null;
    target.tvComplete = null;
    target.tvRecodingTip = null;
    target.flStatic = null;
  }
}
