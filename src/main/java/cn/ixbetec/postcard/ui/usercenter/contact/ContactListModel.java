/*
 * Supplies the contact-list screen's data by returning the inherited apiStores calls unchanged:
 * one fetches the contact list, the other deletes a contact by string id.
 */
package cn.ixbetec.postcard.ui.usercenter.contact;

import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.api.entity.ContactInfoObj;
import cn.ixbetec.postcard.base.ApiHolder;

import java.util.List;

import rx.Observable;

public class ContactListModel extends ApiHolder implements ContactListPresenter.IContactListModel {

    @Override
    public Observable<ApiResponse<List<ContactInfoObj>>> contactList() {
        return apiStores.getContactList();
    }

    @Override
    public Observable<ApiResponse> delContact(String id) {
        return apiStores.deleteContact(id);
    }
}
