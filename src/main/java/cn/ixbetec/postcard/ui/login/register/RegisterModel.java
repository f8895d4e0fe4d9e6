/*
 * Server calls behind the register flow; each returns the Observable from the apiStores client
 * inherited from ApiHolder without subscribing to it.
 */
package cn.ixbetec.postcard.ui.login.register;

import android.net.Uri;

import cn.ixbetec.common.util.codec.ByteEncoder;
import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.api.entity.UserObj;
import cn.ixbetec.postcard.base.ApiHolder;

import rx.Observable;

public class RegisterModel extends ApiHolder implements RegisterPresenter.IRegisterModel {
    @Override
    public Observable<ApiResponse> registerUserAccount(String mobile, String verifyCode) {
        return apiStores.registerAccount(mobile, verifyCode, "2");
    }

    @Override
    public Observable<ApiResponse<UserObj>> setUserPassWord(String mobile, String pw) {
        // The password bytes are encoded with ByteEncoder and then percent-escaped with
        // Uri.encode, so any characters the encoder emits reach the server as plain request text.
        ByteEncoder encoder = new ByteEncoder();
        String pwStr = encoder.encode(pw.getBytes());
        String passWord = Uri.encode(pwStr);
        return apiStores.setPassword(mobile, passWord);
    }

    @Override
    public Observable<ApiResponse> getVerifyCode(String phone) {
        return apiStores.sendVerifyCode(phone);
    }
}
