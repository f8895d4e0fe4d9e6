/*
 * Connects LoginActivity's fields to the views of its layout. bind looks up each view by id in
 * source, casts it to the field's declared type and stores it on the target. For the register,
 * forget-password and login views it also installs a click listener that calls the matching
 * activity method. bind has to run before any code reads these fields. unbind sets every field it
 * filled back to null, which the activity's null check on ivQq depends on.
 */
package cn.ixbetec.postcard.ui.login.login;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixbetec.postcard.R;

/**
 * The type bound lets bind write the activity's fields directly, so those fields cannot be
 * private; a subclass of LoginActivity is bound the same way.
 */
public class LoginActivity$$ViewBinder<T extends cn.ixbetec.postcard.ui.login.login.LoginActivity> implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // tvTipWrongInput is the inline tip that showWrong in the activity fills and later hides.
        view = finder.findRequiredView(source, R.id.tv_tip_wrong_input, "field 'tvTipWrongInput'");
        target.tvTipWrongInput = finder.castView(view, R.id.tv_tip_wrong_input, "field 'tvTipWrongInput'");
        view = finder.findRequiredView(source, R.id.rb_login_by_pw, "field 'rbLoginByPw'");
        target.rbLoginByPw = finder.castView(view, R.id.rb_login_by_pw, "field 'rbLoginByPw'");
        view = finder.findRequiredView(source, R.id.rb_login_by_verify_code, "field 'rbLoginByVerifyCode'");
        target.rbLoginByVerifyCode = finder.castView(view, R.id.rb_login_by_verify_code,
                "field 'rbLoginByVerifyCode'");
        view = finder.findRequiredView(source, R.id.rg_login, "field 'rgLogin'");
        target.rgLogin = finder.castView(view, R.id.rg_login, "field 'rgLogin'");
        view = finder.findRequiredView(source, R.id.iv_by_pw_arrow, "field 'ivByPwArrow'");
        target.ivByPwArrow = finder.castView(view, R.id.iv_by_pw_arrow, "field 'ivByPwArrow'");
        view = finder.findRequiredView(source, R.id.iv_by_vc_arrow, "field 'ivByVcArrow'");
        target.ivByVcArrow = finder.castView(view, R.id.iv_by_vc_arrow, "field 'ivByVcArrow'");
        view = finder.findRequiredView(source, R.id.login_bg, "field 'loginBg'");
        target.loginBg = finder.castView(view, R.id.login_bg, "field 'loginBg'");
        // This description names both the field and the click method because one view serves both;
        // the cast that follows names only the field.
        view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'clickRegister'");
        target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
        // The listener captures target, which is final for that reason, and forwards to
        // clickRegister. The debouncing base class filters rapid repeated clicks before doClick
        // runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickRegister();
            }
        });
        // These are the phone, clear-icon, code and countdown views of the SMS panel; the activity
        // attaches their listeners itself in setupView rather than here.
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
        view = finder.findRequiredView(source, R.id.et_phone_in_by_pw, "field 'etPhoneInByPw'");
        target.etPhoneInByPw = finder.castView(view, R.id.et_phone_in_by_pw, "field 'etPhoneInByPw'");
        view = finder.findRequiredView(source, R.id.iv_clear_in_pw, "field 'ivClearInPw'");
        target.ivClearInPw = finder.castView(view, R.id.iv_clear_in_pw, "field 'ivClearInPw'");
        view = finder.findRequiredView(source, R.id.et_pw, "field 'etPw'");
        target.etPw = finder.castView(view, R.id.et_pw, "field 'etPw'");
        view = finder.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method " +
                "'clickForgetPw'");
        target.tvForgetPassword = finder.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickForgetPw();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_tab_password, "field 'llTabPassword'");
        target.llTabPassword = finder.castView(view, R.id.ll_tab_password, "field 'llTabPassword'");
        // btn_login is a FrameLayout, so the click is bound to the layout itself rather than to a
        // Button.
        view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'clickLogin'");
        target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickLogin();
            }
        });
        // clickSelectLoginType switches on these three ids.
        view = finder.findRequiredView(source, R.id.iv_qq, "field 'ivQq'");
        // No listener is set on these icons here; the activity subscribes to their clicks with a
        // two-second throttle.
        target.ivQq = finder.castView(view, R.id.iv_qq, "field 'ivQq'");
        view = finder.findRequiredView(source, R.id.iv_wx, "field 'ivWx'");
        target.ivWx = finder.castView(view, R.id.iv_wx, "field 'ivWx'");
        view = finder.findRequiredView(source, R.id.iv_sina, "field 'ivSina'");
        target.ivSina = finder.castView(view, R.id.iv_sina, "field 'ivSina'");
        view = finder.findRequiredView(source, R.id.activity_login, "field 'activityLogin'");
        target.activityLogin = finder.castView(view, R.id.activity_login, "field 'activityLogin'");
    }

    /**
     * Clears all 23 fields set in bind, so the activity no longer reaches the views after this
     * call. The click listeners from bind are not removed and stay on the views, still holding the
     * target.
     */
    @Override
    public void unbind(T target) {
        target.tvTipWrongInput = null;
        target.rbLoginByPw = null;
        target.rbLoginByVerifyCode = null;
        target.rgLogin = null;
        target.ivByPwArrow = null;
        target.ivByVcArrow = null;
        target.loginBg = null;
        target.tvRegister = null;
        target.etPhoneInVc = null;
        target.ivClearInVc = null;
        target.etVerifyCode = null;
        target.tvGetNum = null;
        target.llLoginByVc = null;
        target.etPhoneInByPw = null;
        target.ivClearInPw = null;
        target.etPw = null;
        target.tvForgetPassword = null;
        target.llTabPassword = null;
        target.btnLogin = null;
        target.ivQq = null;
        target.ivWx = null;
        target.ivSina = null;
        target.activityLogin = null;
    }
}
