/*
 * Each public method starts one request from ILoginModel, passes it through ioTransformer and
 * hands the subscription to addSubscription. Results reach the screen through LoginView. The
 * methods differ in whether they show loading, whether they show a tip for a reply the server
 * marks unsuccessful, and when they write the user to UserPrefs relative to calling loginSuccess.
 * A reply with success() true is the only case that stores the user or reports a login.
 */
package cn.ixbetec.postcard.ui.login.login;

import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.api.client.ApiSubscriber;
import cn.ixbetec.postcard.api.entity.UserObj;
import cn.ixbetec.postcard.base.BasePresenter2;
import cn.ixbetec.postcard.base.LoadingView;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;

import rx.Observable;

/**
 * The callbacks call getView() without checking it, so the view must stay attached while a request
 * runs.
 */
public class LoginPresenter extends BasePresenter2<LoginPresenter.LoginView> {

    /**
     * Each presenter builds its own LoginModel rather than receiving one.
     */
    private final ILoginModel loginModel = new LoginModel();

    public LoginPresenter(LoginView view) {
        super(view);
    }

    /**
     * Only this login path saves the phone and shows a success tip. A reply that is not successful
     * shows the server info.
     */
    public void loginByPw(String phone, String pw) {
        // hideLoading runs in onSuccess and again from doOnUnsubscribe, so the view must accept
        // repeated hide calls.
        getView().showLoading();
        addSubscription(loginModel.loginByPhonePw(phone, pw)
                .compose(SchedulerTransformers.ioTransformer())
                .doOnUnsubscribe(() -> getView().hideLoading())
                .subscribe(new ApiSubscriber<ApiResponse<UserObj>>() {
                    @Override
                    public void onSuccess(ApiResponse<UserObj> response) {
                        getView().hideLoading();
                        if (response.success()) {
                            getView().showTip("登录成功");
                            UserObj userObj = response.getData();
                            // The user is saved before loginSuccess runs, so the view can read it
                            // from UserPrefs.
                            UserPrefs.saveUser(userObj);
                            // The stored phone is the argument as typed, not a value from the
                            // reply.
                            UserPrefs.setPhone(phone);
                            getView().loginSuccess(userObj.getUserId());
                        } else {
                            getView().showTip(response.getInfo());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().showTip(msg);
                    }

                    // Hiding loading is left to doOnUnsubscribe, so nothing is needed here.
                    @Override
                    public void onFinish() {

                    }
                }));
    }

    /**
     * A reply that is not successful shows nothing here; only request failures reach showTip.
     */
    public void loginByVerifyCode(String phone, String verifyCode) {
        getView().showLoading();
        addSubscription(loginModel.loginByVerifyCode(phone, verifyCode)
                .compose(SchedulerTransformers.ioTransformer())
                .doOnUnsubscribe(() -> getView().hideLoading())
                .subscribe(new ApiSubscriber<ApiResponse<UserObj>>() {
                    @Override
                    public void onSuccess(ApiResponse<UserObj> response) {
                        // There is no hideLoading call here; doOnUnsubscribe ends the loading
                        // state when the request finishes.
                        if (response.success()) {
                            UserObj userObj = response.getData();
                            UserPrefs.saveUser(userObj);
                            getView().loginSuccess(userObj.getUserId());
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
     * No loading indicator is shown. The server info is displayed whatever the outcome.
     */
    public void getVerifyCode(String phone) {
        // Without showLoading, no doOnUnsubscribe hook is needed.
        addSubscription(loginModel.getVerifyCode(phone)
                .compose(SchedulerTransformers.ioTransformer())
                .subscribe(new ApiSubscriber<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        // On success, the view first gets the tip and then getVerifyCodeSuccess.
                        getView().showTip(response.getInfo());
                        if (response.success()) {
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
     * 第三方登录
     */
    public void loginBySdk(String type, String openId, String accessToken, String expiresIn, String nickName, String avatar, String gender, String platformUid, String unionId) {
        // This call shows no loading indicator.
        addSubscription(loginModel.loginBySdk(type, openId, accessToken, expiresIn, nickName, avatar, gender, platformUid, unionId)
                .compose(SchedulerTransformers.ioTransformer())
                .subscribe(new ApiSubscriber<ApiResponse<UserObj>>() {
                    @Override
                    public void onSuccess(ApiResponse<UserObj> response) {
                        if (response.success()) {
                            // The view is told before the user is saved, so loginSuccess must not
                            // rely on UserPrefs already holding this user.
                            getView().loginSuccess(response.getData().getUserId());
                            // The full user is stored here, unlike the brief fields that
                            // getUserDetail stores.
                            UserPrefs.saveUser(response.getData());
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
     * Stores only the brief user fields, through saveUserBrief.
     */
    public void getUserDetail(String userId) {
        addSubscription(loginModel.getUserDetail(userId)
                .compose(SchedulerTransformers.ioTransformer())
                .subscribe(new ApiSubscriber<ApiResponse<UserObj>>() {
                    @Override
                    public void onSuccess(ApiResponse<UserObj> response) {
                        // A reply marked unsuccessful calls nothing, neither UserPrefs nor the
                        // view.
                        if (response.success()) {
                            UserObj userObj = response.getData();
                            // A successful reply that carries no data leaves the view uncalled.
                            if (userObj != null) {
                                // The brief fields are stored before the view is told, so the view
                                // can read them from UserPrefs.
                                UserPrefs.saveUserBrief(userObj);
                                getView().getUserDetail(userObj);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Failures reach the view as null, so getUserDetail must accept null.
                        getView().getUserDetail(null);
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    /**
     * showLoading, hideLoading and showTip, used above, come from LoadingView.
     */
    public interface LoginView extends LoadingView {
        void loginSuccess(String userId);

        void getVerifyCodeSuccess();

        void getUserDetail(UserObj userObj);
    }

    /**
     * Network calls behind LoginPresenter. LoginModel prepares some of the arguments before sending
     * them.
     */
    public interface ILoginModel {
        Observable<ApiResponse<UserObj>> loginByPhonePw(String phone, String pw);

        Observable<ApiResponse<UserObj>> loginByVerifyCode(String phone, String verifyCode);

        Observable<ApiResponse<UserObj>> loginBySdk(String type, String openId, String accessToken, String expiresIn, String nickName, String avatar, String gender, String platformUid, String unionId);

        /**
         * Only the success flag and the info text of this reply are read.
         */
        Observable<ApiResponse> getVerifyCode(String phone);

        Observable<ApiResponse<UserObj>> getUserDetail(String userId);
    }
}
