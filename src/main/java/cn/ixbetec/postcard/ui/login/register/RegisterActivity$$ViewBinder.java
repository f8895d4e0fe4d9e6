/*
 * Wires the register screen's layout views into the matching fields of a RegisterActivity, and
 * clears those fields again. bind looks up each view by resource id through the Finder, casts it
 * to the field's type and assigns it. The register button also gets a click listener that calls
 * clickRegister. unbind sets the same fourteen fields back to null, leaving the activity with no
 * view references.
 */
package cn.ixbetec.postcard.ui.login.register;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixbetec.postcard.R;

public class RegisterActivity$$ViewBinder<T extends cn.ixbetec.postcard.ui.login.register.RegisterActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Uses findRequiredView for every id, so a layout missing any of these views stops binding at
     * that view. The description string names the field, and for the button also the click method,
     * for that failure message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'");
        target.tvHeaderTitle = finder.castView(view, R.id.tv_header_title, "field 'tvHeaderTitle'");
        view = finder.findRequiredView(source, R.id.iv_complete, "field 'ivComplete'");
        target.ivComplete = finder.castView(view, R.id.iv_complete, "field 'ivComplete'");
        view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete'");
        target.tvComplete = finder.castView(view, R.id.tv_complete, "field 'tvComplete'");
        view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
        target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.iv_clear_in_vc, "field 'ivClearInVc'");
        target.ivClearInVc = finder.castView(view, R.id.iv_clear_in_vc, "field 'ivClearInVc'");
        view = finder.findRequiredView(source, R.id.et_verify_code, "field 'etVerifyCode'");
        target.etVerifyCode = finder.castView(view, R.id.et_verify_code, "field 'etVerifyCode'");
        view = finder.findRequiredView(source, R.id.tv_get_num, "field 'tvGetNum'");
        target.tvGetNum = finder.castView(view, R.id.tv_get_num, "field 'tvGetNum'");
        view = finder.findRequiredView(source, R.id.et_pw_1, "field 'etPw1'");
        target.etPw1 = finder.castView(view, R.id.et_pw_1, "field 'etPw1'");
        view = finder.findRequiredView(source, R.id.et_pw_2, "field 'etPw2'");
        target.etPw2 = finder.castView(view, R.id.et_pw_2, "field 'etPw2'");
        // The register button is the only view here bound to both a field and a method; the view
        // found on this line is reused for the listener below.
        view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'clickRegister'");
        target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap calls clickRegister once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickRegister();
            }
        });
        view = finder.findRequiredView(source, R.id.register_agree, "field 'registerAgree'");
        target.registerAgree = finder.castView(view, R.id.register_agree, "field 'registerAgree'");
        view = finder.findRequiredView(source, R.id.tv_confirm_agreement, "field 'tvConfirmAgreement'");
        target.tvConfirmAgreement = finder.castView(view, R.id.tv_confirm_agreement, "field 'tvConfirmAgreement'");
        view = finder.findRequiredView(source, R.id.tv_agreement_detail, "field 'tvAgreementDetail'");
        target.tvAgreementDetail = finder.castView(view, R.id.tv_agreement_detail, "field 'tvAgreementDetail'");
    }

    /**
     * Nulls only the fields; the listener set on the register button stays attached to that view.
     */
    @Override public void unbind(T target) {
        target.ivBack = null;
        target.tvHeaderTitle = null;
        target.ivComplete = null;
        target.tvComplete = null;
        target.etPhone = null;
        target.ivClearInVc = null;
        target.etVerifyCode = null;
        target.tvGetNum = null;
        target.etPw1 = null;
        target.etPw2 = null;
        target.btnRegister = null;
        target.registerAgree = null;
        target.tvConfirmAgreement = null;
        target.tvAgreementDetail = null;
    }
}
