/*
 * Attaches the six view fields of a WebViewActivity to views in its layout and clears them again.
 * bind looks up each id with findRequiredView, which fails when the id is absent from the layout.
 * castView then converts the view to the field's declared type, and the quoted string names the
 * field in any error. unbind nulls all six fields so the activity stops referring to its views.
 */
package cn.ixbetec.postcard.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each find is followed at once by the cast into its
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'");
    target.tvHeaderTitle = finder.castView(view, R.id.tv_header_title, "field 'tvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.iv_complete, "field 'ivComplete'");
    target.ivComplete = finder.castView(view, R.id.iv_complete, "field 'ivComplete'");
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete'");
    target.tvComplete = finder.castView(view, R.id.tv_complete, "field 'tvComplete'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.ll_Root, "field 'llRoot'");
    target.llRoot = finder.castView(view, R.id.ll_Root, "field 'llRoot'");
  }

  /**
   * Nulls the same six fields that bind set.
   */
  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.tvHeaderTitle = null;
    target.ivComplete = null;
    target.tvComplete = null;
    target.webView = null;
    target.llRoot = null;
  }
}
