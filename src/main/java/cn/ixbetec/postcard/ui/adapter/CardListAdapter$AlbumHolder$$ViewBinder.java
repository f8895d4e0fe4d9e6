/*
 * Wires the ten view fields of a card list row holder to the views of the row layout, and clears
 * them again. bind looks up each id in source through the Finder and casts the view to the field's
 * type. A missing required view makes findRequiredView fail instead of leaving a null field.
 * unbind sets every field back to null so the holder no longer holds the row's views.
 * ButterKnife.bind in the holder's constructor reaches this class by its name.
 */
package cn.ixbetec.postcard.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;

public class CardListAdapter$AlbumHolder$$ViewBinder<T extends CardListAdapter.AlbumHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted "field '…'" text is used only in the failure message, so a layout without one of
   * these ids fails here with the field named.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.imgPostcardBg = finder.castView(finder.<View>findRequiredView(source, R.id.img_postcard_bg, "field 'imgPostcardBg'"), R.id.img_postcard_bg, "field 'imgPostcardBg'");
    target.tvPostcardName = finder.castView(finder.<View>findRequiredView(source, R.id.tv_postcard_name, "field 'tvPostcardName'"), R.id.tv_postcard_name, "field 'tvPostcardName'");
    target.tvPostcardTime = finder.castView(finder.<View>findRequiredView(source, R.id.tv_postcard_time, "field 'tvPostcardTime'"), R.id.tv_postcard_time, "field 'tvPostcardTime'");
    target.llH = finder.castView(finder.<View>findRequiredView(source, R.id.ll_h, "field 'llH'"), R.id.ll_h, "field 'llH'");
    target.tvPostcardNameV = finder.castView(finder.<View>findRequiredView(source, R.id.tv_postcard_name_v, "field 'tvPostcardNameV'"), R.id.tv_postcard_name_v, "field 'tvPostcardNameV'");
    target.tvPostcardTimeV = finder.castView(finder.<View>findRequiredView(source, R.id.tv_postcard_time_v, "field 'tvPostcardTimeV'"), R.id.tv_postcard_time_v, "field 'tvPostcardTimeV'");
    target.llV = finder.castView(finder.<View>findRequiredView(source, R.id.ll_v, "field 'llV'"), R.id.ll_v, "field 'llV'");
    target.imgChecked = finder.castView(finder.<View>findRequiredView(source, R.id.img_checked, "field 'imgChecked'"), R.id.img_checked, "field 'imgChecked'");
    target.flSelected = finder.castView(finder.<View>findRequiredView(source, R.id.fl_selected, "field 'flSelected'"), R.id.fl_selected, "field 'flSelected'");
    target.cvPostcard = finder.castView(finder.<View>findRequiredView(source, R.id.cv_postcard, "field 'cvPostcard'"), R.id.cv_postcard, "field 'cvPostcard'");
  }

  /**
   * Must mirror bind field for field: a field added to bind and left out here keeps its view
   * referenced after unbind.
   */
  @Override
  public void unbind(T target) {
    target.imgPostcardBg = null;
    target.tvPostcardName = null;
    target.tvPostcardTime = null;
    target.llH = null;
    target.tvPostcardNameV = null;
    target.tvPostcardTimeV = null;
    target.llV = null;
    target.imgChecked = null;
    target.flSelected = null;
    target.cvPostcard = null;
  }
}
