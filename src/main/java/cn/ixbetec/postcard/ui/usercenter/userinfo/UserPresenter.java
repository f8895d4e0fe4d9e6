/*
 * Validates and saves profile edits for a UserView. editUserInfo sends a given avatar URL and
 * nickname in one request. editUserWithAvatar first uploads a local file, turns the returned
 * object key into a URL and then makes the same request. Both show loading before starting and
 * hide it when the stream ends. On a successful response, both store the nickname in UserPrefs and
 * call userInfoUpdateComplete; an unsuccessful response or a failure is shown as a tip.
 */
package cn.ixbetec.postcard.ui.usercenter.userinfo;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.api.client.ApiSubscriber;
import cn.ixbetec.postcard.base.BasePresenter2;
import cn.ixbetec.postcard.base.LoadingView;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.oss.OssUploader;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;
import cn.ixbetec.postcard.ui.common.BookTransformUtil;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class UserPresenter extends BasePresenter2<UserPresenter.UserView> {

    /**
     * Built once in the constructor as a UserModel.
     */
    private final IUserModel userModel;

    public UserPresenter(UserView view) {
        super(view);
        userModel = new UserModel();
    }

    public void editUserWithAvatar(Context context, String avatar, final String nickName) {
        // An empty nickname is rejected before loading is shown or any network work starts, so
        // nothing needs hiding afterwards.
        if (TextUtils.isEmpty(nickName)) {
            getView().showTip("请输入姓名");
        } else {
            getView().showLoading();
            // upload the cropped avatar first, then save its url together with the nick name
            addSubscription(OssUploader.getInstance(context)
                    .upload("avatar", avatar)
                    .flatMap(new Func1<String, Observable<ApiResponse>>() {
                        @Override
                        public Observable<ApiResponse> call(String objectKey) {
                            // The upload yields an object key, which is turned into a file URL.
                            // That URL is stored in prefs once the server has taken it.
                            String avatarUrl = BookTransformUtil.getFileUrlByObjectKey(objectKey);
                            // The server receives the nickname percent-encoded by Uri.encode,
                            // while UserPrefs later stores the raw trimmed value.
                            return userModel.editMine(avatarUrl, Uri.encode(nickName, "UTF-8"))
                                    .doOnNext(new Action1<ApiResponse>() {
                                        @Override
                                        public void call(ApiResponse apiResponse) {
                                            // The avatar is written here, ahead of onSuccess,
                                            // while the username is written in onSuccess; both
                                            // depend on the same success flag.
                                            if (apiResponse.success()) UserPrefs.setAvatar(avatarUrl);
                                        }
                                    });
                        }
                    })
                    .compose(SchedulerTransformers.<ApiResponse>ioTransformer())
                    .doAfterTerminate(new Action0() {
                        @Override
                        public void call() {
                            getView().hideLoading();
                        }
                    })
                    .subscribe(new ApiSubscriber<ApiResponse>() {
                        @Override
                        public void onSuccess(ApiResponse apiResponse) {
                            // A reply can arrive and still report failure. Its info text is then
                            // shown, and edit mode stays open because userInfoUpdateComplete is
                            // not called.
                            if (apiResponse.success()) {
                                UserPrefs.setUsername(nickName);
                                getView().userInfoUpdateComplete();
                            } else {
                                getView().showTip(apiResponse.getInfo());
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
    }

    /**
     * This is the same flow as editUserWithAvatar without the upload. The activity passes the URL
     * already stored in UserPrefs, so only the nickname changes.
     */
    public void editUserInfo(String avatarUrl, final String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            getView().showTip("请输入姓名");
        } else {
            getView().showLoading();
            addSubscription(userModel.editMine(avatarUrl, Uri.encode(nickName, "UTF-8"))
                    .compose(SchedulerTransformers.<ApiResponse>ioTransformer())
                    .doAfterTerminate(new Action0() {
                        @Override
                        public void call() {
                            getView().hideLoading();
                        }
                    })
                    .subscribe(new ApiSubscriber<ApiResponse>() {

                        @Override
                        public void onSuccess(ApiResponse apiResponse) {
                            if (apiResponse.success()) {
                                UserPrefs.setUsername(nickName);
                                getView().userInfoUpdateComplete();
                            } else {
                                getView().showTip(apiResponse.getInfo());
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
    }

    /**
     * Data access used by the presenter; UserModel is the implementation the constructor creates.
     */
    public interface IUserModel {
        Observable<ApiResponse> editMine(String avatar, String nickName);
    }

    /**
     * Besides the LoadingView calls, the view only needs a callback for a finished save.
     */
    public interface UserView extends LoadingView {

        void userInfoUpdateComplete();
    }
}
