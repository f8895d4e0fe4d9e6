/*
 * Drives the contact-list screen. Each request takes the model's Observable, passes it through
 * SchedulerTransformers.ioTransformer, registers it with addSubscription and reports back through
 * ContactListView. A response whose success() is false shows its info text as a tip, and a
 * transport failure shows a tip too. Loading the list and deleting a contact are independent, and
 * a delete only reports the removed contact back to the view.
 */
package cn.ixbetec.postcard.ui.usercenter.contact;

import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.api.client.ApiSubscriber;
import cn.ixbetec.postcard.api.entity.ContactInfoObj;
import cn.ixbetec.postcard.base.BasePresenter2;
import cn.ixbetec.postcard.base.LoadingView;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;

import java.util.List;

import rx.Observable;

public class ContactListPresenter extends BasePresenter2<ContactListPresenter.ContactListView> {

    /**
     * Created in the constructor and never reassigned; typed as the interface so the presenter
     * relies only on contactList and delContact.
     */
    IContactListModel iContactListModel;

    public ContactListPresenter(ContactListView view){
        super(view);
        iContactListModel = new ContactListModel();
    }

    /**
     * Shows loading before subscribing; the list reaches the view only when the response flags
     * success, and then getData() is passed on as is.
     */
    public void reqContactList() {
        getView().showLoading();

        // hide the loading indicator when the request ends
        addSubscription(iContactListModel.contactList().compose(SchedulerTransformers.ioTransformer())
                .doAfterTerminate(() -> getView().hideLoading()).subscribe(new ApiSubscriber<ApiResponse<List<ContactInfoObj>>>() {
            @Override
            public void onSuccess(ApiResponse<List<ContactInfoObj>> listApiResponse) {
                if (listApiResponse.success()) {
                    getView().reqContactListSuccess(listApiResponse.getData());
                }else {
                    getView().showTip(listApiResponse.getInfo());
                }
            }

            @Override
            public void onFailure(String msg) {
                // The failure message msg is not shown; the tip is a fixed string, unlike
                // reqDelContact, which passes msg through.
                getView().showTip("出错了");
            }

            @Override
            public void onFinish() {

            }
        }));

    }


    public void reqDelContact(ContactInfoObj contact) {

        // No loading indicator is shown for delete. contact must be non-null; concatenation turns
        // its id into a String.
        addSubscription(iContactListModel.delContact(contact.getId() + "").compose(SchedulerTransformers.ioTransformer()).subscribe(new ApiSubscriber<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.success()) {
                    // The same contact is handed back, so the view can remove it locally without
                    // refetching the list.
                    getView().deleteContactSuccess(contact);
                }else {
                    getView().showTip(response.getInfo());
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
     * Callbacks the presenter drives; showLoading, hideLoading and showTip are inherited through
     * LoadingView.
     */
    public interface ContactListView extends LoadingView {
        void reqContactListSuccess(List<ContactInfoObj> data);

        void deleteContactSuccess(ContactInfoObj data);
    }

    public interface IContactListModel {
        Observable<ApiResponse<List<ContactInfoObj>>> contactList();

        Observable<ApiResponse> delContact(String contactId);
    }
}
