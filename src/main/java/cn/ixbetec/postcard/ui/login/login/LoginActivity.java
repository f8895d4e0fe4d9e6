/*
 * Drives the login screen: a radio group switches loginTypeByPw between the password panel and the
 * SMS-code panel, and clickLogin validates only the active panel's fields before calling the
 * presenter. The presenter answers through the LoginView methods: loginSuccess requests the user
 * detail, and getUserDetail opens MainActivity and finishes. Third-party logins go through
 * ShareLogin, and loginCallback posts each result to MyHandler, which maps the platform to a type
 * code and calls presenter.loginBySdk. WeChat results can also arrive as a WxLoginEvent. onCreate
 * binds the views before setupView, which uses them.
 */
package cn.ixbetec.postcard.ui.login.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.ixbetec.common.utils.ScreenUtil;
import cn.ixbetec.common.utils.ShareLogin;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.client.ApiClient;
import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.api.entity.UserObj;
import cn.ixbetec.postcard.api.entity.response.WxLoginInfoResponse;
import cn.ixbetec.postcard.base.MVPBaseActivity;
import cn.ixbetec.postcard.support.EventBusSubscriber;
import cn.ixbetec.postcard.support.PhoneUtils;
import cn.ixbetec.postcard.support.ViewUtil;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;
import cn.ixbetec.postcard.ui.MainActivity;
import cn.ixbetec.postcard.ui.login.forget.ForgetPwActivity;
import cn.ixbetec.postcard.ui.login.register.RegisterActivity;
import cn.ixbetec.postcard.wxapi.WxLoginEvent;

import com.jakewharton.rxbinding.view.RxView;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;

/**
 * Login screen offering password login, SMS verification-code login and third-party SDK login.
 * Views are bound by ButterKnife, and the presenter is a LoginPresenter.
 */
public class LoginActivity extends MVPBaseActivity<LoginPresenter> implements EventBusSubscriber, LoginPresenter
        .LoginView {
    public static final int REQUEST_CODE_REGIST = 101;
    @Bind(R.id.tv_tip_wrong_input)
    TextView tvTipWrongInput;
    @Bind(R.id.rb_login_by_pw)
    RadioButton rbLoginByPw;
    @Bind(R.id.rb_login_by_verify_code)
    RadioButton rbLoginByVerifyCode;
    @Bind(R.id.rg_login)
    RadioGroup rgLogin;
    @Bind(R.id.iv_by_pw_arrow)
    ImageView ivByPwArrow;
    @Bind(R.id.iv_by_vc_arrow)
    ImageView ivByVcArrow;
    @Bind(R.id.login_bg)
    LinearLayout loginBg;
    @Bind(R.id.tv_register)
    TextView tvRegister;
    @Bind(R.id.et_phone_in_vc)
    AutoCompleteTextView etPhoneInVc;
    @Bind(R.id.iv_clear_in_vc)
    ImageView ivClearInVc;
    @Bind(R.id.et_verify_code)
    AutoCompleteTextView etVerifyCode;
    @Bind(R.id.tv_get_num)
    TextView tvGetNum;
    @Bind(R.id.ll_login_by_vc)
    LinearLayout llLoginByVc;
    @Bind(R.id.et_phone_in_by_pw)
    AutoCompleteTextView etPhoneInByPw;
    @Bind(R.id.iv_clear_in_pw)
    ImageView ivClearInPw;
    @Bind(R.id.et_pw)
    AutoCompleteTextView etPw;
    @Bind(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @Bind(R.id.ll_tab_password)
    LinearLayout llTabPassword;
    @Bind(R.id.btn_login)
    FrameLayout btnLogin;
    @Bind(R.id.iv_qq)
    ImageView ivQq;
    @Bind(R.id.iv_wx)
    ImageView ivWx;
    @Bind(R.id.iv_sina)
    ImageView ivSina;
    @Bind(R.id.activity_login)
    RelativeLayout activityLogin;
    /**
     * True while the password panel is active. Only the radio group listener changes it, and
     * clickLogin reads it to choose which fields to check and which presenter call to make.
     */
    boolean loginTypeByPw = true;


    /**
     * MyHandler keeps only a weak reference to this activity, so a queued SDK message does not
     * keep a finished screen alive.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Forwards SDK results to the handler. Message 1 carries the Platform on success, message 3
     * (cancel) re-enables the login buttons, and message 4 (error) also shows a toast.
     */
    private ShareLogin.LoginCallback loginCallback = new ShareLogin.LoginCallback() {
        @Override
        public void callback(Platform platform) {
            // The platform travels in message.obj with what set to 1. handleMessage casts it back
            // and builds the loginBySdk arguments from it on the handler's thread.
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = platform;
            handler.sendMessage(message);
        }

        @Override
        public void loginErr() {
            handler.sendEmptyMessage(4);
        }

        @Override
        public void loginCancel() {
            handler.sendEmptyMessage(3);
        }
    };

    /**
     * Only builds the Intent; the caller starts it. The phone extra prefills both phone fields
     * through getPhoneNum.
     */
    public static Intent start(Context context, String phone) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("phone", phone);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Binding must come before setupView, which reads and adds listeners to the bound fields
        // and would otherwise meet nulls.
        ButterKnife.bind(this);
        setupView();
        reqFirstRun();
    }

    /**
     * Sends device details to firstRun on every onCreate: a fixed string, the device model, the OS
     * release, the constant 2 and the screen size joined with an X. For example, width 1080 and
     * height 1920 give "1080X1920". Both callbacks are empty, so the response and any error are
     * ignored.
     */
    private void reqFirstRun() {
        addSubscription(
                ApiClient.getPostcardApi().firstRun("1.1.1", android.os.Build.MODEL, android.os.Build.VERSION
                        .RELEASE, 2, ScreenUtil.getScreenWidth(this) + "X" + ScreenUtil.getScreenHeight(this))
                        .compose(SchedulerTransformers.ioTransformer())
                        .subscribe(new Action1<ApiResponse>() {
                            @Override
                            public void call(ApiResponse apiResponse) {

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        })

        );
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance receives its new Intent here. setIntent is not called, so getIntent()
        // would still return the old one; the new intent is therefore read directly.
        getPhoneNum(intent);
    }

    private void getPhoneNum(Intent intent) {
        String phone = intent.getStringExtra("phone");
        // A missing or empty phone extra leaves both fields as they are.
        if (!TextUtils.isEmpty(phone)) {
            etPhoneInByPw.setText(phone);
            etPhoneInVc.setText(phone);
        }
    }

    private void setupView() {
        getPhoneNum(getIntent());

        // Sets the flag first, then shows one panel, hides the other and selects the matching
        // arrow. Any other id leaves the flag unchanged but still reapplies the panels from its
        // current value.
        rgLogin.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_login_by_pw:
                    loginTypeByPw = true;
                    break;
                case R.id.rb_login_by_verify_code:
                    loginTypeByPw = false;
                    break;
            }
            ViewUtil.setVisible(llLoginByVc, !loginTypeByPw);
            ViewUtil.setVisible(llTabPassword, loginTypeByPw);
            ViewUtil.setSelected(ivByPwArrow, loginTypeByPw);
            ViewUtil.setSelected(ivByVcArrow, !loginTypeByPw);
        });
        // The listener is installed first so that this initial check can run it and lay out the
        // password panel.
        rgLogin.check(R.id.rb_login_by_pw);
        etPhoneInByPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the field has text. Clearing the field through
                // ivClearInPw fires this watcher again and hides the icon.
                ViewUtil.setVisible(ivClearInPw, !TextUtils.isEmpty(etPhoneInByPw.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPhoneInVc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ViewUtil.setVisible(ivClearInVc, !TextUtils.isEmpty(etPhoneInVc.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivClearInPw.setOnClickListener(view -> etPhoneInByPw.setText(""));
        ivClearInVc.setOnClickListener(view -> etPhoneInVc.setText(""));
        // throttleFirst passes one click and drops the others for five seconds after it; clicks at
        // 0 s, 3 s and 6 s run clickGetNum at 0 s and 6 s.
        RxView.clicks(tvGetNum).throttleFirst(5, TimeUnit.SECONDS)
                .subscribe(aVoid -> clickGetNum());
        RxView.clicks(ivQq).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(aVoid -> clickSelectLoginType(ivQq));
        RxView.clicks(ivWx).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(aVoid -> clickSelectLoginType(ivWx));
        RxView.clicks(ivSina).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(aVoid -> clickSelectLoginType(ivSina));
    }

    /**
     * A phone that is blank after trimming, or an empty password or code, gives a toast. A phone
     * that fails PhoneUtils.isPhoneNumber on the untrimmed text gives the inline tip through
     * showWrong. Only when both checks pass does the presenter receive the phone and the secret,
     * both untrimmed. For example, a valid phone with an empty password stops at the toast and
     * never reaches the number check.
     */
    @OnClick(R.id.btn_login)
    public void clickLogin() {
        if (loginTypeByPw) {
            String phone = etPhoneInByPw.getText().toString();
            String pw = etPw.getText().toString();
            if (TextUtils.isEmpty(phone.trim()) || TextUtils.isEmpty(pw)) {
                showToast(getString(R.string.wrongpsw_or_code));
            } else {
                if (!PhoneUtils.isPhoneNumber(etPhoneInByPw.getText().toString())) {
                    showWrong(getString(R.string.get_right_num));
                } else {
                    presenter.loginByPw(phone, pw);
                }
            }
        } else {
            String phone = etPhoneInVc.getText().toString();
            String code = etVerifyCode.getText().toString();
            if (TextUtils.isEmpty(phone.trim()) || TextUtils.isEmpty(code)) {
                showToast("手机或验证码错误");
            } else {
                if (!PhoneUtils.isPhoneNumber(etPhoneInVc.getText().toString())) {
                    showWrong(getString(R.string.get_right_num));
                } else {
                    presenter.loginByVerifyCode(phone, code);
                }
            }
        }
    }

    /**
     * Reached through the five-second RxView throttle, not through ButterKnife. Only the phone is
     * checked, and the presenter receives it trimmed. Success returns through
     * getVerifyCodeSuccess.
     */
    public void clickGetNum() {
        String phone = etPhoneInVc.getText().toString();
        if (TextUtils.isEmpty(phone.trim())) {
            showToast("请输入手机号码");
        } else {
            if (!PhoneUtils.isPhoneNumber(etPhoneInVc.getText().toString())) {
                showWrong(getString(R.string.get_right_num));
            } else {
                presenter.getVerifyCode(phone.trim());
            }
        }
    }

    @OnClick(R.id.tv_forget_password)
    public void clickForgetPw() {
        ForgetPwActivity.start(activity);
    }

    @OnClick(R.id.tv_register)
    public void clickRegister() {
        RegisterActivity.start(activity);
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    /**
     * A successful login does not leave the screen yet; the user detail request comes first, and
     * its result arrives in getUserDetail.
     */
    @Override
    public void loginSuccess(String userId) {
        presenter.getUserDetail(userId);
    }

    /**
     * interval emits 0, 1, 2 … one second apart, starting at once, and take(60) stops after 59.
     * The map turns these into 60 down to 1, so at the third tick elapsed is 2 and the label reads
     * 58. doOnSubscribe disables the view before the first tick, and doOnCompleted restores the
     * label and re-enables it after the value 1.
     */
    @Override
    public void getVerifyCodeSuccess() {
        addSubscription(Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60).map(elapsed -> 60 - elapsed)
                .compose(SchedulerTransformers.ioTransformer())
                .doOnSubscribe(() -> {
                    tvGetNum.setEnabled(false);
                    tvGetNum.setClickable(false);
                })
                .doOnCompleted(() -> {
                    tvGetNum.setText("获取验证码");
                    tvGetNum.setEnabled(true);
                    tvGetNum.setClickable(true);
                })
                .subscribe(secondsLeft -> tvGetNum.setText(String.valueOf(secondsLeft))));
    }

    /**
     * The user object is not used here. Finishing after starting MainActivity removes the login
     * screen from the back stack.
     */
    @Override
    public void getUserDetail(UserObj userObj) {
        MainActivity.start(activity);
        finish();
    }

    /**
     * A nonzero login code counts as success, and only source 3 leads to loginBySdk, with the
     * source passed as the type, matching MyHandler's WeChat code. Other nonzero sources do
     * nothing, and a zero code shows the event's error message.
     */
    @Subscribe
    public void onEvent(WxLoginEvent event) {
        if (event.getLoginCode() != 0) {
            WxLoginInfoResponse loginInfoResponse = event.getLoginInfoResponse();
            int from = event.getFrom();
            if (from == 3) {
                presenter.loginBySdk(String.valueOf(from), loginInfoResponse.getOpenid(), loginInfoResponse
                        .getAccessToken(), loginInfoResponse.getExpiry_in(), loginInfoResponse.getNickname(),
                        loginInfoResponse.getHeadimgurl(), String.valueOf(loginInfoResponse.getSex()),
                        loginInfoResponse.getOpenid(), loginInfoResponse.getUnionid());
            }
        } else {
            showToast(event.getErrorMsg());
        }
    }

    /**
     * Static so that it holds no implicit reference to the activity. Every message is ignored once
     * the weak reference has been cleared.
     */
    private static class MyHandler extends Handler {
        private WeakReference<LoginActivity> mOuter;

        MyHandler(LoginActivity activity) {
            mOuter = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity activity = mOuter.get();
            // Starts as "1", the code Sina also gets, so an unmatched platform name is sent with
            // type "1".
            String loginType = "1";
            if (activity != null) {
                if (msg.what == 1) {
                    Platform platform = (Platform) msg.obj;
                    // uid stays empty unless the platform is QQ, where it takes the platform's
                    // user id.
                    String uid = "";
                    if (platform.getName().equals(QQ.NAME)) {
                        loginType = "2";
                        uid = platform.getDb().getUserId();
                    } else if (platform.getName().equals(SinaWeibo.NAME)) {
                        loginType = "1";
                    } else if (platform.getName().equals(Wechat.NAME)) {
                        loginType = "3";
                    }
                    // The nickname in the exported JSON replaces getUserName when present. If the
                    // data is not valid JSON or lacks that key, an exception is thrown before the
                    // assignment, and the name from getUserName is kept.
                    String platformDbInfo = platform.getDb().exportData();
                    String name = platform.getDb().getUserName();
                    try {
                        JSONObject jsonObject = new JSONObject(platformDbInfo);
                        name = jsonObject.getString("nickname");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Gender "m" is sent as "1", and anything else, null included, as "2". The
                    // expiry time becomes a string by concatenation, and the last argument on this
                    // path is always empty.
                    activity.presenter.loginBySdk(loginType, platform.getDb().getUserId(), platform.getDb().getToken(), ""
                            + platform.getDb().getExpiresTime(), name, platform.getDb().getUserIcon(),
                            "m".equals(platform.getDb().getUserGender()) ? "1" : "2", uid, "");
                } else if (msg.what == 2) {
                    // Message 2 carries a WxLoginInfoResponse and makes the same call as onEvent's
                    // source-3 branch, with type "3".
                    WxLoginInfoResponse loginInfoResponse = (WxLoginInfoResponse) msg.obj;
                    activity.presenter.loginBySdk("3", loginInfoResponse.getOpenid(), loginInfoResponse
                            .getAccessToken(), loginInfoResponse.getExpiry_in(), loginInfoResponse.getNickname(),
                            loginInfoResponse.getHeadimgurl(), String.valueOf(loginInfoResponse.getSex()),
                            loginInfoResponse.getOpenid(), loginInfoResponse.getUnionid());

                } else if (msg.what == 3) {
                    activity.enableBtns(true);
                } else if (msg.what == 4) {
                    activity.enableBtns(true);
                    Toast.makeText(activity, R.string.sdk_login_error, Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * QQ and Sina disable the login icons and the register link after starting the SDK login, and
     * only the cancel and error messages turn them back on. The WeChat branch starts the login
     * without disabling anything, and any other id does nothing.
     */
    public void clickSelectLoginType(View view) {
        switch (view.getId()) {
            case R.id.iv_qq:
                ShareLogin.login(this, ShareSDK.getPlatform(this, QQ.NAME), loginCallback);
                enableBtns(false);
                break;
            case R.id.iv_wx:
                ShareLogin.login(this, ShareSDK.getPlatform(this, Wechat.NAME), loginCallback);
                break;
            case R.id.iv_sina:
                ShareLogin.login(this, ShareSDK.getPlatform(this, SinaWeibo.NAME), loginCallback);
                enableBtns(false);
                break;
        }
    }

    /**
     * Shows the tip at once and hides it after two seconds. Each call starts its own timer, so
     * when a second call follows one second after the first, the first timer hides the new tip one
     * second later.
     */
    private void showWrong(String tip) {
        tvTipWrongInput.setText(tip);
        tvTipWrongInput.setVisibility(View.VISIBLE);
        addSubscription(Observable.timer(2000, TimeUnit.MILLISECONDS)
                .compose(SchedulerTransformers.ioTransformer())
                .subscribe(aLong -> ViewUtil.setVisible(tvTipWrongInput, false)));
    }

    /**
     * The views are null after unbind, so a late handler message does nothing. ivQq stands in for
     * all of them because they are bound and cleared together.
     */
    private void enableBtns(boolean enable) {
        if (ivQq != null) {
            ivQq.setEnabled(enable);
            ivQq.setClickable(enable);
            ivSina.setEnabled(enable);
            ivSina.setClickable(enable);
            ivWx.setEnabled(enable);
            ivWx.setClickable(enable);
            tvRegister.setEnabled(enable);
            tvRegister.setClickable(enable);
        }
    }

}
