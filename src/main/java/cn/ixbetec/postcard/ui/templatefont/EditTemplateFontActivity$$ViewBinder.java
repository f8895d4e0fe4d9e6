/*
 * Binds the activity's view fields to views looked up by id, and clears them again. bind looks up
 * each required view in the source through the ButterKnife finder and casts it to its field's
 * type. The quoted field name is used in the error when a view is absent or of the wrong type.
 * unbind sets the same eight fields back to null so the activity no longer holds the views. bind
 * must run before the activity touches any of these fields.
 */
package cn.ixbetec.postcard.ui.templatefont;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ixbetec.open.view.BookPodView;
import cn.ixbetec.postcard.R;

public class EditTemplateFontActivity$$ViewBinder<T extends cn.ixbetec.postcard.ui.templatefont.EditTemplateFontActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivComplete = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_complete, "field 'ivComplete'"), R.id.iv_complete, "field 'ivComplete'");
    target.tvHeaderTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'"), R.id.tv_header_title, "field 'tvHeaderTitle'");
    target.ivBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'"), R.id.iv_back, "field 'ivBack'");
    target.tvComplete = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete'"), R.id.tv_complete, "field 'tvComplete'");
    target.bookPodView = (BookPodView) finder.castView((View) finder.findRequiredView(source, R.id.book_pod_view, "field 'bookPodView'"), R.id.book_pod_view, "field 'bookPodView'");
    target.recyclerViewTemplate = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView_template, "field 'recyclerViewTemplate'"), R.id.recyclerView_template, "field 'recyclerViewTemplate'");
    target.recyclerViewFont = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView_font, "field 'recyclerViewFont'"), R.id.recyclerView_font, "field 'recyclerViewFont'");
    // The stub is bound like the other views, but the activity inflates it later, and only while
    // the first-edit preference is still true.
    target.viewStub = (ViewStub) finder.castView((View) finder.findRequiredView(source, R.id.vs_edit_tip, "field 'viewStub'"), R.id.vs_edit_tip, "field 'viewStub'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind assigned, one for one.
    target.ivComplete = null;
    target.tvHeaderTitle = null;
    target.ivBack = null;
    target.tvComplete = null;
    target.bookPodView = null;
    target.recyclerViewTemplate = null;
    target.recyclerViewFont = null;
    target.viewStub = null;
  }
}
