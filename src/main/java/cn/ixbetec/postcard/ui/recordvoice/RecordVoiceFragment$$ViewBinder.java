/*
 * Connects the record-voice fragment's fields to the views of its inflated layout, and later
 * releases them. bind looks up each view by resource id in the given source and stores it on the
 * target, cast to the field's declared type. unbind sets the same twelve fields back to null. bind
 * must run after the layout is inflated and before any field is used, and unbind runs once the
 * view hierarchy is torn down.
 */
package cn.ixbetec.postcard.ui.recordvoice;

import android.view.View;

import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;

public class RecordVoiceFragment$$ViewBinder<T extends cn.ixbetec.postcard.ui.recordvoice.RecordVoiceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is a required one, so the layout must contain every listed id; the quoted field
    // name only labels the failure message.
    view = finder.findRequiredView(source, R.id.wave_view, "field 'waveView'");
    target.waveView = finder.castView(view, R.id.wave_view, "field 'waveView'");
    view = finder.findRequiredView(source, R.id.fl_static, "field 'flStatic'");
    target.flStatic = finder.castView(view, R.id.fl_static, "field 'flStatic'");
    view = finder.findRequiredView(source, R.id.iv_complete, "field 'ivComplete'");
    target.ivComplete = finder.castView(view, R.id.iv_complete, "field 'ivComplete'");
    view = finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'");
    target.tvHeaderTitle = finder.castView(view, R.id.tv_header_title, "field 'tvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete'");
    target.tvComplete = finder.castView(view, R.id.tv_complete, "field 'tvComplete'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_recoding_tip, "field 'tvRecodingTip'");
    target.tvRecodingTip = finder.castView(view, R.id.tv_recoding_tip, "field 'tvRecodingTip'");
    view = finder.findRequiredView(source, R.id.tv_tip_start, "field 'tvTipStart'");
    target.tvTipStart = finder.castView(view, R.id.tv_tip_start, "field 'tvTipStart'");
    view = finder.findRequiredView(source, R.id.ll_record_tip_msg, "field 'llRecordTipMsg'");
    target.llRecordTipMsg = finder.castView(view, R.id.ll_record_tip_msg, "field 'llRecordTipMsg'");
    // flArrow is declared as a plain View, so the found view is stored directly without a cast.
    view = finder.findRequiredView(source, R.id.fl_arrow, "field 'flArrow'");
    target.flArrow = view;
    view = finder.findRequiredView(source, R.id.ll_tip_msg, "field 'llTipMsg'");
    target.llTipMsg = finder.castView(view, R.id.ll_tip_msg, "field 'llTipMsg'");
  }

  /**
   * Clearing every field drops the fragment's references to the old views, so any code that runs
   * later, such as a rotation callback, has to check these fields for null.
   */
  @Override public void unbind(T target) {
    target.waveView = null;
    target.flStatic = null;
    target.ivComplete = null;
    target.tvHeaderTitle = null;
    target.ivBack = null;
    target.tvComplete = null;
    target.progressBar = null;
    target.tvRecodingTip = null;
    target.tvTipStart = null;
    target.llRecordTipMsg = null;
    target.flArrow = null;
    target.llTipMsg = null;
  }
}
