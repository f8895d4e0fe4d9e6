/*
 * Register screen that collects a phone number, a verification code, two password entries and the
 * agreement checkbox, and hands them to a RegisterPresenter that validates them and calls the
 * server. The activity is also the presenter's view, and the presenter calls back showLoading,
 * hideLoading, getVerifyCodeSuccess and registerSuccess. Requesting a code goes clickGetNum →
 * presenter.getVerifyCode → getVerifyCodeSuccess, which runs a countdown on the code button.
 * Registering goes clickRegister → presenter.registerUser → registerSuccess, which opens the main
 * screen and closes this one. The agreement state is kept in isChecked rather than read from the
 * checkbox at submit time.
 */
package cn.ixbetec.postcard.ui.login.register;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.base.MVPBaseActivity;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;
import cn.ixbetec.postcard.support.PhoneUtils;
import cn.ixbetec.postcard.ui.MainActivity;
import cn.ixbetec.postcard.ui.WebViewActivity;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class RegisterActivity extends MVPBaseActivity<RegisterPresenter> implements RegisterPresenter.RegisterView {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.iv_complete)
    ImageView ivComplete;
    @Bind(R.id.tv_complete)
    TextView tvComplete;
    @Bind(R.id.et_phone)
    AutoCompleteTextView etPhone;
    @Bind(R.id.iv_clear_in_vc)
    ImageView ivClearInVc;
    @Bind(R.id.et_verify_code)
    AutoCompleteTextView etVerifyCode;
    @Bind(R.id.tv_get_num)
    TextView tvGetNum;
    @Bind(R.id.et_pw_1)
    AutoCompleteTextView etPw1;
    @Bind(R.id.et_pw_2)
    AutoCompleteTextView etPw2;
    @Bind(R.id.btn_register)
    Button btnRegister;
    @Bind(R.id.register_agree)
    CheckBox registerAgree;
    @Bind(R.id.tv_confirm_agreement)
    TextView tvConfirmAgreement;
    @Bind(R.id.tv_agreement_detail)
    TextView tvAgreementDetail;


    /**
     * Mirror of the agreement checkbox, updated by its change listener and passed to the presenter
     * on submit; it stays false until the user ticks the box.
     */
    private boolean isChecked;

    /**
     * Starts this screen from any Context with no extras.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Views must be bound before setupView, which dereferences the bound fields and would
        // throw a NullPointerException otherwise.
        ButterKnife.bind(this);
        setupView();
    }

    private void setupView() {
        ivBack.setOnClickListener(view -> onBackPressed());
        tvHeaderTitle.setText("注册");

        // throttleFirst lets the first tap through and ignores further taps for the next 5
        // seconds. For example, taps at 0 s, 2 s and 6 s call clickGetNum at 0 s and 6 s only.
        RxView.clicks(tvGetNum)
                .throttleFirst(5, TimeUnit.SECONDS)
                .subscribe(v -> clickGetNum());

        // Opens the service agreement page bundled in the app's assets in the in-app web view.
        tvAgreementDetail.setOnClickListener(view -> {
            Uri uri = Uri.parse("file:///android_asset/service/ServiceAgreement.html");
            WebViewActivity.start(activity,uri.toString(),"服务条款");
        });

        // The listener is set before the reset to unchecked, so isChecked follows every later
        // change of the box.
        registerAgree.setOnCheckedChangeListener((button, checked) -> isChecked = checked);
        registerAgree.setChecked(false);
    }

    /**
     * Passes the raw, untrimmed field text; all checks, including the agreement, happen in the
     * presenter.
     */
    @OnClick(R.id.btn_register)
    public void clickRegister() {
        String phone = etPhone.getText().toString();
        String verifyCode = etVerifyCode.getText().toString();
        String pw1 = etPw1.getText().toString();
        String pw2 = etPw2.getText().toString();
        presenter.registerUser(phone,verifyCode,pw1,pw2,isChecked);
    }

    /**
     * Input that is blank or only spaces is rejected here with a toast. The presenter receives the
     * trimmed number and checks it again.
     */
    public void clickGetNum() {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone.trim())) {
            showToast("请输入手机号码");
            return;
        }
        if (!PhoneUtils.isPhoneNumber(etPhone.getText().toString())) {
            showToast(getString(R.string.get_right_num));
            return;
        }

        presenter.getVerifyCode(phone.trim());
    }

    @Override
    protected RegisterPresenter createPresenter() {
        // Each activity instance creates its own presenter and passes itself as that presenter's
        // view.
        return new RegisterPresenter(this);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void registerSuccess(String phone) {
        // Opens the main screen and finishes this one, so pressing back does not return to the
        // register form.
        MainActivity.start(activity);
        finish();
    }

    @Override
    public void getVerifyCodeSuccess() {
        // 60-second countdown on the button before a new code can be requested
        addSubscription(Observable.interval(0, 1, TimeUnit.SECONDS)
                        .take(60)
                        .map(elapsed -> 60 - elapsed)
                        .compose(SchedulerTransformers.ioTransformer())
                        .doOnSubscribe(() -> {
                            // The button is disabled before the first tick, so it cannot request
                            // another code while the countdown runs.
                            tvGetNum.setEnabled(false);
                            tvGetNum.setClickable(false);
                        })
                        .doOnCompleted(() -> {
                            // Runs after the 60th value: it restores the original label and lets
                            // the button be tapped again.
                            tvGetNum.setText("获取验证码");
                            tvGetNum.setEnabled(true);
                            tvGetNum.setClickable(true);

                        })
                        .subscribe(secondsLeft -> {
                            // interval(0, 1 s) emits elapsed = 0, 1, …, 59, and take(60) stops
                            // there. The label therefore reads 60 first and 1 last, changing about
                            // once a second.
                            tvGetNum.setText(String.valueOf(secondsLeft));
                        })
        );
    }
}
