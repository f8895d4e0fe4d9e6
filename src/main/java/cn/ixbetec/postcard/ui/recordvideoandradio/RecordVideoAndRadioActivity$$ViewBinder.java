/*
 * Wires the views of the recording screen into the fields of RecordVideoAndRadioActivity for
 * ButterKnife. bind looks up each required view by its id in the source and casts it to the
 * field's type. unbind sets the same twelve fields back to null. The quoted field description is
 * what ButterKnife reports if a lookup or cast fails.
 */
package cn.ixbetec.postcard.ui.recordvideoandradio;

import android.view.View;

import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;

public class RecordVideoAndRadioActivity$$ViewBinder<T extends cn.ixbetec.postcard.ui.recordvideoandradio.RecordVideoAndRadioActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs from ButterKnife.bind(this) in the activity's onCreate, before any field is used. Every
   * lookup is required, so a layout that lacks one of these ids fails here instead of leaving a
   * null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.mCustomView, "field 'mCustomView'");
    target.mCustomView = finder.castView(view, R.id.mCustomView, "field 'mCustomView'");
    view = finder.findRequiredView(source, R.id.iv_album, "field 'ivAlbum'");
    target.ivAlbum = finder.castView(view, R.id.iv_album, "field 'ivAlbum'");
    view = finder.findRequiredView(source, R.id.tv_album, "field 'tvAlbum'");
    target.tvAlbum = finder.castView(view, R.id.tv_album, "field 'tvAlbum'");
    view = finder.findRequiredView(source, R.id.iv_capture, "field 'ivCapture'");
    target.ivCapture = finder.castView(view, R.id.iv_capture, "field 'ivCapture'");
    view = finder.findRequiredView(source, R.id.tv_skip, "field 'tvSkip'");
    target.tvSkip = finder.castView(view, R.id.tv_skip, "field 'tvSkip'");
    view = finder.findRequiredView(source, R.id.shade_layout, "field 'shadeLayout'");
    target.shadeLayout = finder.castView(view, R.id.shade_layout, "field 'shadeLayout'");
    view = finder.findRequiredView(source, R.id.ViewRoot, "field 'ViewRoot'");
    target.ViewRoot = finder.castView(view, R.id.ViewRoot, "field 'ViewRoot'");
    view = finder.findRequiredView(source, R.id.rl_album_music, "field 'rlAlbumMusic'");
    target.rlAlbumMusic = finder.castView(view, R.id.rl_album_music, "field 'rlAlbumMusic'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.rl_guide, "field 'rlGuide'");
    target.rlGuide = finder.castView(view, R.id.rl_guide, "field 'rlGuide'");
    // Bound as a ViewStub, so the stub must still be uninflated when binding runs; showFirstTip
    // inflates it afterwards.
    view = finder.findRequiredView(source, R.id.vs_edit_tip, "field 'viewStub'");
    target.viewStub = finder.castView(view, R.id.vs_edit_tip, "field 'viewStub'");
  }

  /**
   * Drops the view references so they can be released with the layout; any field read after this
   * is null.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.mCustomView = null;
    target.ivAlbum = null;
    target.tvAlbum = null;
    target.ivCapture = null;
    target.tvSkip = null;
    target.shadeLayout = null;
    target.ViewRoot = null;
    target.rlAlbumMusic = null;
    target.tvTime = null;
    target.rlGuide = null;
    target.viewStub = null;
  }
}
