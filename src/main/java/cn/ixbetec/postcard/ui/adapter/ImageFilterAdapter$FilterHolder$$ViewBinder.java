/*
 * Links FilterHolder's preview image to item_view, its focus tag to tv_tag and its name label to
 * tv_filter_name. bind fails if any of the three is missing, and unbind sets them back to null.
 */
package cn.ixbetec.postcard.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;

public class ImageFilterAdapter$FilterHolder$$ViewBinder<T extends ImageFilterAdapter.FilterHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.imageView = finder.castView(finder.<View>findRequiredView(source, R.id.item_view, "field 'imageView'"), R.id.item_view, "field 'imageView'");
    target.tvTag = finder.castView(finder.<View>findRequiredView(source, R.id.tv_tag, "field 'tvTag'"), R.id.tv_tag, "field 'tvTag'");
    target.tvFilterName = finder.castView(finder.<View>findRequiredView(source, R.id.tv_filter_name, "field 'tvFilterName'"), R.id.tv_filter_name, "field 'tvFilterName'");
  }

  @Override
  public void unbind(T target) {
    target.imageView = null;
    target.tvTag = null;
    target.tvFilterName = null;
  }
}
