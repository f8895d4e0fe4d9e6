/*
 * Connects the record-video screen's layout to its activity fields and handlers. bind looks up
 * each view by id, casts it to the field's type and assigns it. It also attaches the touch and
 * click listeners that forward to the activity's methods. unbind clears every field that bind set.
 * The layout must already be set on the activity when bind runs, or the lookups fail.
 */
package cn.ixbetec.postcard.ui.recordvideo;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixbetec.postcard.R;

public class RecordVideoByCameraActivity$$ViewBinder<T extends RecordVideoByCameraActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails if the id is missing from the source, so a layout that lacks
   * any of these views stops binding at that view. The description string names the field or
   * method for that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.camera, "field 'camera'");
    target.camera = finder.castView(view, R.id.camera, "field 'camera'");
    view = finder.findRequiredView(source, R.id.focusMarker, "field 'focusMarker' and method 'onTouchCamera'");
    target.focusMarker = finder.castView(view, R.id.focusMarker, "field 'focusMarker'");
    // The listener returns whatever onTouchCamera returns, so whether the touch is consumed is
    // decided by the activity.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouchCamera(v, event);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    view = finder.findRequiredView(source, R.id.iv_change_front, "field 'ivChangeFront' and method 'changeFront'");
    target.ivChangeFront = finder.castView(view, R.id.iv_change_front, "field 'ivChangeFront'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap toggles the camera facing only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeFront();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_flash_switch, "field 'ivFlashSwitch' and method 'flashSwitch'");
    target.ivFlashSwitch = finder.castView(view, R.id.iv_flash_switch, "field 'ivFlashSwitch'");
    // The same debouncing applies here, so one tap advances the flash mode by exactly one step.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.flashSwitch();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_toolbar, "field 'rlToolbar'");
    target.rlToolbar = finder.castView(view, R.id.rl_toolbar, "field 'rlToolbar'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_go_make_voice, "field 'tvGoMakeVoice'");
    target.tvGoMakeVoice = finder.castView(view, R.id.tv_go_make_voice, "field 'tvGoMakeVoice'");
    view = finder.findRequiredView(source, R.id.iv_capture, "field 'ivCapture'");
    target.ivCapture = finder.castView(view, R.id.iv_capture, "field 'ivCapture'");
    view = finder.findRequiredView(source, R.id.tv_skip, "field 'tvSkip'");
    target.tvSkip = finder.castView(view, R.id.tv_skip, "field 'tvSkip'");
    view = finder.findRequiredView(source, R.id.shade_layout, "field 'shadeLayout'");
    target.shadeLayout = finder.castView(view, R.id.shade_layout, "field 'shadeLayout'");
    view = finder.findRequiredView(source, R.id.tv_tip_start, "field 'tvTipStart'");
    target.tvTipStart = finder.castView(view, R.id.tv_tip_start, "field 'tvTipStart'");
    view = finder.findRequiredView(source, R.id.ll_record_tip_msg, "field 'llRecordTipMsg'");
    target.llRecordTipMsg = finder.castView(view, R.id.ll_record_tip_msg, "field 'llRecordTipMsg'");
    view = finder.findRequiredView(source, R.id.fl_arrow, "field 'flArrow'");
    // flArrow is declared as a plain View, so the found view is assigned directly with no cast.
    target.flArrow = view;
    view = finder.findRequiredView(source, R.id.ll_tip_msg, "field 'llTipMsg'");
    target.llTipMsg = finder.castView(view, R.id.ll_tip_msg, "field 'llTipMsg'");
  }

  /**
   * Only the field references are cleared. The listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.camera = null;
    target.focusMarker = null;
    target.ivClose = null;
    target.ivChangeFront = null;
    target.ivFlashSwitch = null;
    target.rlToolbar = null;
    target.progressBar = null;
    target.tvGoMakeVoice = null;
    target.ivCapture = null;
    target.tvSkip = null;
    target.shadeLayout = null;
    target.tvTipStart = null;
    target.llRecordTipMsg = null;
    target.flArrow = null;
    target.llTipMsg = null;
  }
}
