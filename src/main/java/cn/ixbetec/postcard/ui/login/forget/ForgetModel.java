/*
 * Data access for the forgotten-password flow: each method maps to one call on the inherited
 * apiStores and returns its Observable unsubscribed, leaving subscription and threading to the
 * caller.
 */
package cn.ixbetec.postcard.ui.login.forget;

import android.net.Uri;

import cn.ixbetec.common.util.codec.ByteEncoder;
import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.api.entity.UserObj;
import cn.ixbetec.postcard.base.ApiHolder;

import rx.Observable;

public class ForgetModel extends ApiHolder implements ForgetPwPresenter.IForgetPwModel {


    @Override
    public Observable<ApiResponse> getVerifyCode(String account) {
        return apiStores.getVerifyCode(account);
    }

    @Override
    public Observable<ApiResponse> forgetUserAccount(String account, String code) {
        return apiStores.verifyAccount(account, code, "1");
    }

    @Override
    public Observable<ApiResponse<UserObj>> setUserPassWord(String account, String pw) {
        // The password's bytes, in the platform default charset, go through ByteEncoder and are
        // then percent-escaped with Uri.encode before sending; a null pw throws here before any
        // request is made.
        String encodePassword = Uri.encode(new ByteEncoder().encode(pw.getBytes()));
        return apiStores.resetPassword(account, encodePassword);
    }
}
