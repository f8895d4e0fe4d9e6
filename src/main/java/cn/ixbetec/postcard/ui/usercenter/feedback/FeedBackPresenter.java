/*
 * Sends feedback on behalf of FeedBackView. feedBackContent shows loading, subscribes through the
 * io transformer and addSubscription, and maps the ApiResponse to view calls. On success the view
 * first switches to its confirmation state and then shows a tip. A non-success response shows the
 * server info as a tip, and a failure shows the failure message.
 */
package cn.ixbetec.postcard.ui.usercenter.feedback;

import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.api.client.ApiSubscriber;
import cn.ixbetec.postcard.base.BasePresenter2;
import cn.ixbetec.postcard.base.LoadingView;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;

import rx.Observable;

public class FeedBackPresenter extends BasePresenter2<FeedBackPresenter.FeedBackView> {

    private final IFeedBackModel feedBackModel;

    public interface FeedBackView extends LoadingView {
        void FeedBackSuccess();
    }

    public FeedBackPresenter(FeedBackView view){
        super(view);
        feedBackModel = new FeedBackModel();
    }

    public void feedBackContent(String contact,String content){
        getView().showLoading();
        // The explicit <ApiResponse> type argument fixes the transformer's type to the raw
        // response type that feedback returns.
        addSubscription(feedBackModel.feedback(contact, content).compose(SchedulerTransformers.<ApiResponse>ioTransformer()).subscribe(new ApiSubscriber<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse apiResponse) {
                if (apiResponse.success()) {
                    getView().FeedBackSuccess();
                    getView().showTip("反馈成功");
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

    public interface IFeedBackModel {
        Observable<ApiResponse> feedback(String contact,String content);
    }
}
