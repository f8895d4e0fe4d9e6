/*
 * Forwards the eight contact fields unchanged and in the same order to editContact on the
 * apiStores inherited from ApiHolder, and returns its Observable for AddEditContactPresenter to
 * subscribe to.
 */
package cn.ixbetec.postcard.ui.usercenter.contact;

import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.base.ApiHolder;

import rx.Observable;

/**
 * 联系人编辑
 */
public class AddEditContactModel extends ApiHolder implements AddEditContactPresenter.IAddEditContactModel{
    @Override
    public Observable<ApiResponse> editContact(String address, String areaid, String cityId, String contact, String contactPhone, String defaultAddress, String id, String provinceId) {
        return apiStores.editContact(address,areaid, cityId, contact, contactPhone, defaultAddress, id, provinceId);
    }
}
