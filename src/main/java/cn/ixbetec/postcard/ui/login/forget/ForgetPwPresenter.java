/*
 * Drives a three-step password recovery: request an SMS verify code, verify the account with phone
 * and code, then set a new password. Each step calls the shared ForgetModel, runs the Observable
 * through the common scheduler transformer, and registers the subscription with the base presenter
 * through addSubscription. Every server reply's info text is shown as a tip. Only successful
 * replies move the view on, and they pass back the phone so the next step can reuse it.
 */
package cn.ixbetec.postcard.ui.login.forget;

import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.api.client.ApiSubscriber;
import cn.ixbetec.postcard.api.entity.UserObj;
import cn.ixbetec.postcard.base.BasePresenter2;
import cn.ixbetec.postcard.base.LoadingView;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;

import rx.Observable;

public class ForgetPwPresenter extends BasePresenter2<ForgetPwPresenter.ForgetPwView> {

    /**
     * A single model instance is shared by all three steps, and the presenter keeps no other state
     * of its own.
     */
    private final ForgetModel forgetModel = new ForgetModel();

    public ForgetPwPresenter(ForgetPwView view) {
        super(view);
    }

    /**
     * 获取验证码
     */
    public void getVerifyCode(final String phone) {
        // Unlike the other two steps, this one shows no loading indicator, so the view stays
        // interactive while the code is requested.
        addSubscription(forgetModel.getVerifyCode(phone)
                .compose(SchedulerTransformers.ioTransformer())
                .subscribe(new ApiSubscriber<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        // The tip is shown before the success check, so the server's message
                        // appears for rejected requests as well as accepted ones.
                        getView().showTip(response.getInfo());
                        if (response.success()) {
                            getView().getVerifySuccess(phone);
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

    public void forgetPw(final String phone, String code) {
        // Loading is shown before subscribing. doOnUnsubscribe hides it once the stream ends or
        // the subscription is dropped, which covers success, failure and teardown alike.
        getView().showLoading();
        addSubscription(forgetModel.forgetUserAccount(phone, code)
                .compose(SchedulerTransformers.ioTransformer())
                .doOnUnsubscribe(() -> getView().hideLoading())
                .subscribe(new ApiSubscriber<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        getView().showTip(response.getInfo());
                        if (response.success()) {
                            getView().verifyAccountSuccess(phone);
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

    public void setPw(final String phone, String password) {
        getView().showLoading();
        // This uses the same loading pattern as forgetPw. The reply carries a UserObj, but only
        // its success flag and info text are used here.
        addSubscription(forgetModel.setUserPassWord(phone, password)
                .compose(SchedulerTransformers.ioTransformer())
                .doOnUnsubscribe(() -> getView().hideLoading())
                .subscribe(new ApiSubscriber<ApiResponse<UserObj>>() {
                    @Override
                    public void onSuccess(ApiResponse<UserObj> response) {
                        getView().showTip(response.getInfo());
                        if (response.success()) {
                            getView().setPwSuccess(phone);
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
     * Each callback is invoked only after a successful reply and receives the phone number
     * submitted for that step.
     */
    public interface ForgetPwView extends LoadingView {
        void getVerifySuccess(String phone);

        void verifyAccountSuccess(String phone);

        void setPwSuccess(String phone);
    }

    /**
     * Declares one network operation per recovery step. setUserPassWord is the only one typed with
     * a UserObj payload.
     */
    public interface IForgetPwModel {
        /**
         * 获取验证码
         */
        Observable<ApiResponse> getVerifyCode(String phone);

        /**
         * 用户忘记密码，验证账号
         */
        Observable<ApiResponse> forgetUserAccount(String phone, String code);

        /**
         * 用户设置新密码
         */
        Observable<ApiResponse<UserObj>> setUserPassWord(String phone, String password);
    }
}
