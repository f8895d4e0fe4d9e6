/*
 * Sends the add-or-edit contact request and reports the outcome to the ContactView. addEditContact
 * takes the request Observable from the model, applies ioTransformer, and subscribes with an
 * ApiSubscriber registered through addSubscription. A response whose success() is true calls
 * performSuccess. Otherwise the response's info text is passed to showTip, and a failed request
 * passes its message to showTip the same way.
 */
package cn.ixbetec.postcard.ui.usercenter.contact;

import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.api.client.ApiSubscriber;
import cn.ixbetec.postcard.base.BasePresenter2;
import cn.ixbetec.postcard.base.LoadingView;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;

import rx.Observable;

/**
 * 联系人编辑
 */
public class AddEditContactPresenter extends BasePresenter2<AddEditContactPresenter.ContactView> {


    IAddEditContactModel addEditContactModel;
    public AddEditContactPresenter(ContactView view) {
        super(view);
        // The model is created here rather than passed in, so this presenter always uses
        // AddEditContactModel.
        addEditContactModel=new AddEditContactModel();
    }

    public void addEditContact(String address, String areaid, String cityId, String contact, String contactPhone, String defaultAddress, String id, String provinceId){

        addSubscription(addEditContactModel.editContact( address,areaid, cityId, contact, contactPhone, defaultAddress, id, provinceId)
                .compose(SchedulerTransformers.ioTransformer())
                .subscribe(new ApiSubscriber<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {

                        if(response.success()) {

                            getView().performSuccess();

                        }else{

                            getView().showTip(response.getInfo());

                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().showTip(msg);
                    }

                    // Left empty, and this presenter calls none of the view's loading methods.
                    @Override
                    public void onFinish() {

                    }
                }));


    }

    /**
     * All eight parameters are Strings, so two arguments swapped at a call site still compile. The
     * order must match editContact in the model and in the activity's call.
     */
    public interface IAddEditContactModel{
        Observable<ApiResponse> editContact(String address, String areaid, String cityId, String contact, String contactPhone,String defaultAddress, String id, String provinceId);
    }


    public interface ContactView extends LoadingView {
        void performSuccess();
    }
}
