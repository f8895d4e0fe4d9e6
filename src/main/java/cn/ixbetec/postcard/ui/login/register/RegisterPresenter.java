/*
 * Validates the register form and drives a two-step server registration. registerUserAccount
 * submits the phone and code, and only an accepted response leads setPw to send the password,
 * store the returned user and report success to the view. getVerifyCode validates the phone and
 * requests a code, asking the view to start its countdown on success. Every request goes through
 * addSubscription and ioTransformer, and outcomes reach the user as tips from the view. The
 * loading indicator is shown once before the first registration call and hidden at whichever step
 * ends the flow.
 */
package cn.ixbetec.postcard.ui.login.register;

import android.text.TextUtils;

import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.api.client.ApiSubscriber;
import cn.ixbetec.postcard.api.entity.UserObj;
import cn.ixbetec.postcard.base.BasePresenter2;
import cn.ixbetec.postcard.base.LoadingView;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;
import cn.ixbetec.postcard.support.PhoneUtils;
import cn.ixbetec.postcard.support.UserPrefs;

import rx.Observable;

public class RegisterPresenter extends BasePresenter2<RegisterPresenter.RegisterView> {
    /**
     * Fixed to a RegisterModel built in the constructor; the presenter relies only on the
     * interface type.
     */
    private final IRegisterModel registerModel;

    public RegisterPresenter(RegisterView view) {
        super(view);
        registerModel = new RegisterModel();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with one tip: phone, code, both
     * passwords, their match, length, then agreement. For example, pw1 "abc" with pw2 "abd"
     * reports the mismatch, not the short length.
     */
    public void registerUser(String phone, String verifyCode, String pw1, String pw2, boolean checked) {
        if (TextUtils.isEmpty(phone)) {
            getView().showTip("请输入手机号码");
            return;
        }
        if (!PhoneUtils.isPhoneNumber(phone)) {
            getView().showTip("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            getView().showTip("请输入验证码");
            return;
        }
        // isDigitsOnly is true for an empty string, which is why emptiness is checked first.
        if (!TextUtils.isDigitsOnly(verifyCode)) {
            getView().showTip("请输入正确的验证码");
            return;
        }
        if (TextUtils.isEmpty(pw1)) {
            getView().showTip("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(pw2)) {
            getView().showTip("请确认密码");
            return;
        }
        if (!pw1.equals(pw2)) {
            getView().showTip("两次密码不一致");
            return;
        }
        // Length is counted in chars of pw1, which equals pw2 here: "12345" fails and "123456"
        // passes.
        if (pw1.length() < 6) {
            getView().showTip("密码长度不能小于6位");
            return;
        }
        if (!checked) {
            getView().showTip("请先阅读服务条款并同意");
            return;
        }
        // Loading stays visible across both server steps. Each branch that ends the flow hides it,
        // and the success path leaves hiding it to setPw.
        getView().showLoading();
        addSubscription(registerModel.registerUserAccount(phone, verifyCode)
                .compose(SchedulerTransformers.ioTransformer())
                .subscribe(new ApiSubscriber<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        if (response.success()) {
                            // A successful response with errorCode 1002 is still treated as a
                            // refusal: its info is shown and the password step is skipped.
                            if (response.errorCode == 1002) {
                                getView().hideLoading();
                                getView().showTip(response.getInfo());
                                return;
                            }
                            // pw2 equals pw1 at this point, so either value could be sent.
                            setPw(phone, pw2);
                        } else {
                            getView().hideLoading();
                            getView().showTip(response.getInfo());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().showTip(msg);
                        getView().hideLoading();
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    /**
     * Second step, reached only after an accepted account registration; loading is hidden as soon
     * as any response arrives.
     */
    private void setPw(String phone, String pw) {
        addSubscription(registerModel.setUserPassWord(phone, pw)
                .compose(SchedulerTransformers.ioTransformer())
                .subscribe(new ApiSubscriber<ApiResponse<UserObj>>() {
                    @Override
                    public void onSuccess(ApiResponse<UserObj> response) {
                        getView().hideLoading();
                        if (response.success()) {
                            getView().showTip("注册成功");
                            // The user and phone are saved before registerSuccess, so the screen
                            // it opens can already read them.
                            UserPrefs.saveUser(response.getData());
                            UserPrefs.setPhone(phone);
                            getView().registerSuccess(phone);
                        } else {
                            getView().showTip(response.getInfo());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().showTip(msg);
                        getView().hideLoading();
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    /**
     * Repeats the phone checks the activity already makes, so the rule holds for any caller. No
     * loading indicator is used for this request.
     */
    public void getVerifyCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            getView().showTip("请输入手机号码");
            return;
        }
        if (!PhoneUtils.isPhoneNumber(phone)) {
            getView().showTip("请输入正确的手机号码");
            return;
        }
        addSubscription(registerModel.getVerifyCode(phone)
                .compose(SchedulerTransformers.ioTransformer())
                .subscribe(new ApiSubscriber<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        // The server's info text is shown for both accepted and refused responses;
                        // only an accepted one starts the countdown.
                        getView().showTip(response.getInfo());
                        if (response.success()){
                            getView().getVerifyCodeSuccess();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().showTip(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }


    /**
     * Callbacks the presenter makes besides those inherited from LoadingView.
     */
    public interface RegisterView extends LoadingView {
        void registerSuccess(String phone);

        void getVerifyCodeSuccess();
    }

    /**
     * Server operations the presenter needs, one per request in the flow.
     */
    public interface IRegisterModel {

        Observable<ApiResponse> registerUserAccount(String mobile, String verifyCode);

        Observable<ApiResponse<UserObj>> setUserPassWord(String mobile, String pw);

        Observable<ApiResponse> getVerifyCode(String phone);
    }
}
