/*
 * Binds the forgotten-password activity's five header and container views to its fields by
 * resource id, and clears them again on unbind. If an id is missing from the inflated layout or
 * has the wrong view type, ButterKnife fails at bind time with the quoted field description in its
 * message.
 */
package cn.ixbetec.postcard.ui.login.forget;

import android.view.View;

import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;

public class ForgetPwActivity$$ViewBinder<T extends cn.ixbetec.postcard.ui.login.forget.ForgetPwActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_complete, "field 'ivComplete'");
        target.ivComplete = finder.castView(view, R.id.iv_complete, "field 'ivComplete'");
        view = finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'");
        target.tvHeaderTitle = finder.castView(view, R.id.tv_header_title, "field 'tvHeaderTitle'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete'");
        target.tvComplete = finder.castView(view, R.id.tv_complete, "field 'tvComplete'");
        view = finder.findRequiredView(source, R.id.fl_container, "field 'flContainer'");
        target.flContainer = finder.castView(view, R.id.fl_container, "field 'flContainer'");
    }

    /**
     * Only the field references are dropped here. Code that touches these views after unbind will
     * hit a NullPointerException.
     */
    @Override
    public void unbind(T target) {
        target.ivComplete = null;
        target.tvHeaderTitle = null;
        target.ivBack = null;
        target.tvComplete = null;
        target.flContainer = null;
    }
}
