/*
 * Implements IUserModel by passing the avatar URL and nickname straight to the inherited apiStores
 * editMine call and returning its Observable.
 */
package cn.ixbetec.postcard.ui.usercenter.userinfo;

import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.base.ApiHolder;

import rx.Observable;

public class UserModel extends ApiHolder implements UserPresenter.IUserModel {
    @Override
    public Observable<ApiResponse> editMine(String avatar, String nickName) {
        return apiStores.editMine(avatar, nickName);
    }
}
