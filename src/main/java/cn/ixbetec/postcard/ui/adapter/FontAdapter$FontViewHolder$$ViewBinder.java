/*
 * Links FontViewHolder's font image to iv_font and its backdrop to view_bg, failing if either view
 * is missing from the row, and unbind sets both back to null.
 */
package cn.ixbetec.postcard.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;

public class FontAdapter$FontViewHolder$$ViewBinder<T extends FontAdapter.FontViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivFont = finder.castView(finder.<View>findRequiredView(source, R.id.iv_font, "field 'ivFont'"), R.id.iv_font, "field 'ivFont'");
    // The field name ivBack maps to the view_bg id.
    target.ivBack = finder.castView(finder.<View>findRequiredView(source, R.id.view_bg, "field 'ivBack'"), R.id.view_bg, "field 'ivBack'");
  }

  @Override
  public void unbind(T target) {
    target.ivFont = null;
    target.ivBack = null;
  }
}
