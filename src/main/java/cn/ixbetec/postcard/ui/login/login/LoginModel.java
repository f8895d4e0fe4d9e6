/*
 * Network side of login, delegating each request to apiStores inherited from ApiHolder. Most
 * methods pass their arguments straight through, while password login and SDK login transform a
 * value first.
 */
package cn.ixbetec.postcard.ui.login.login;

import android.net.Uri;

import cn.ixbetec.common.util.codec.ByteEncoder;
import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.api.entity.UserObj;
import cn.ixbetec.postcard.base.ApiHolder;

import rx.Observable;

public class LoginModel extends ApiHolder implements LoginPresenter.ILoginModel {
    @Override
    public Observable<ApiResponse<UserObj>> loginByPhonePw(String phone, String pw) {
        ByteEncoder encoder = new ByteEncoder();
        // getBytes uses the platform default charset, so the encoded result for non-ASCII
        // passwords depends on that charset.
        byte[] pwbyte = pw.getBytes();
        String md5 = encoder.encode(pwbyte);
        // The encoder's output is percent-escaped so that characters reserved in URLs reach the
        // server unchanged.
        md5 = Uri.encode(md5);
        return apiStores.phonePwLogin(phone, md5);
    }

    @Override
    public Observable<ApiResponse<UserObj>> loginByVerifyCode(String phone, String verifyCode) {
        return apiStores.verifyCodeLogin(phone, verifyCode);
    }

    @Override
    public Observable<ApiResponse<UserObj>> loginBySdk(String type, String openId, String accessToken, String expiresIn, String nickName, String avatar, String gender, String platformUid, String unionId) {
        // Only the nickname is escaped; the other SDK fields are sent as given.
        nickName = Uri.encode(nickName, "UTF-8");
        return apiStores.sdkLogin(type, openId, accessToken, expiresIn, nickName, avatar, gender, platformUid, unionId);
    }

    @Override
    public Observable<ApiResponse> getVerifyCode(String phone) {
        return apiStores.sendVerifyCode(phone);
    }

    @Override
    public Observable<ApiResponse<UserObj>> getUserDetail(String userId) {
        return apiStores.queryUserDetail(userId);
    }
}
