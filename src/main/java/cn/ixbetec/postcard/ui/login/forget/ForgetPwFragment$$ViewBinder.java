/*
 * Binds the verification-code screen's six views to the fragment's fields by resource id and wires
 * the next-step button to clickNextStep. A missing id or a wrong view type fails at bind time with
 * the quoted description.
 */
package cn.ixbetec.postcard.ui.login.forget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixbetec.postcard.R;

public class ForgetPwFragment$$ViewBinder<T extends cn.ixbetec.postcard.ui.login.forget.ForgetPwFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_phone_in_vc, "field 'etPhoneInVc'");
        target.etPhoneInVc = finder.castView(view, R.id.et_phone_in_vc, "field 'etPhoneInVc'");
        view = finder.findRequiredView(source, R.id.iv_clear_in_vc, "field 'ivClearInVc'");
        target.ivClearInVc = finder.castView(view, R.id.iv_clear_in_vc, "field 'ivClearInVc'");
        view = finder.findRequiredView(source, R.id.et_verify_code, "field 'etVerifyCode'");
        target.etVerifyCode = finder.castView(view, R.id.et_verify_code, "field 'etVerifyCode'");
        view = finder.findRequiredView(source, R.id.tv_get_num, "field 'tvGetNum'");
        target.tvGetNum = finder.castView(view, R.id.tv_get_num, "field 'tvGetNum'");
        view = finder.findRequiredView(source, R.id.ll_login_by_vc, "field 'llLoginByVc'");
        target.llLoginByVc = finder.castView(view, R.id.ll_login_by_vc, "field 'llLoginByVc'");
        view = finder.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep' and method 'clickNextStep'");
        target.btnNextStep = finder.castView(view, R.id.btn_next_step, "field 'btnNextStep'");
        // DebouncingOnClickListener ignores further clicks until the current one has been handled
        // on the main thread. A rapid double tap therefore triggers clickNextStep only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.clickNextStep();
            }
        });
    }

    /**
     * Only the fields are cleared. The click listener set in bind stays on the button view itself.
     */
    @Override
    public void unbind(T target) {
        target.etPhoneInVc = null;
        target.ivClearInVc = null;
        target.etVerifyCode = null;
        target.tvGetNum = null;
        target.llLoginByVc = null;
        target.btnNextStep = null;
    }
}
