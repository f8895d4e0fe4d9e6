/*
 * Loads book models for a list of cards and deletes cards, reporting each outcome to a
 * DetailListView. Both calls show loading first and hide it when their subscription ends. Results
 * arrive through getBookModelListSuccess or deleteSuccess, and errors arrive through showTip. Each
 * subscription is registered with addSubscription.
 */
package cn.ixbetec.postcard.ui.previewcard;

import cn.ixbetec.open.api.bean.base.TFOBaseResponse;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.api.client.ApiSubscriber;
import cn.ixbetec.postcard.api.entity.CardMsgObj;
import cn.ixbetec.postcard.base.BasePresenter2;
import cn.ixbetec.postcard.base.LoadingView;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;
import cn.ixbetec.postcard.ui.common.CardUiModel;
import cn.ixbetec.postcard.ui.common.IOpenSdkModel;
import cn.ixbetec.postcard.ui.common.OpenSdkModel;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class DetailListPresenter extends BasePresenter2<DetailListPresenter.DetailListView> {

    /**
     * openSdkModel fetches one book per card id, and cardUiModel carries out deletions.
     */
    private final IOpenSdkModel openSdkModel;
    private final CardUiModel cardUiModel;

    public DetailListPresenter(DetailListView view) {
        super(view);
        openSdkModel = new OpenSdkModel();
        cardUiModel = new CardUiModel();
    }

    public void getBookModelList(List<CardMsgObj> cards) {
        // Loading is hidden in doOnUnsubscribe, which fires once the stream ends in success or
        // error, or when it is cancelled.
        getView().showLoading();
        // Cards are turned into ids and each id is fetched in turn. concatMap waits for one
        // request before starting the next, so the resulting list keeps the card order that the
        // pager's indices rely on.
        addSubscription(Observable.from(cards).map(cardMsgObj -> {
            return cardMsgObj.getCardId();
        }).concatMap(new Func1<String, Observable<TFOBaseResponse<TFOBookModel>>>() {
            @Override
            public Observable<TFOBaseResponse<TFOBookModel>> call(String s) {
                return openSdkModel.getBook(s);
            }
        }).map(tfoBookModelTFOBaseResponse -> tfoBookModelTFOBaseResponse.getData()).toList()
                .compose(SchedulerTransformers.ioTransformer())
                .doOnUnsubscribe(() -> getView().hideLoading())
                .subscribe(new ApiSubscriber<List<TFOBookModel>>() {
                    // toList emits a single list only after every fetch has finished. An empty
                    // card list yields an empty list, and one failed fetch fails the whole load,
                    // so no partial list is shown.
                    @Override
                    public void onSuccess(List<TFOBookModel> tfoBookModels) {
                        getView().getBookModelListSuccess(tfoBookModels);
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().showTip(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                })

        );

    }

    public void deleteBookModel(String id) {
        getView().showLoading();
        addSubscription(cardUiModel.deleteCardByIds(id)
                .doOnUnsubscribe(() -> getView().hideLoading())
                .subscribe(new ApiSubscriber<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse apiResponse) {
                        // The response body is not read; the view is told the id it asked to
                        // delete, which deleteSuccess matches against its models.
                        getView().deleteSuccess(id);
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().showTip(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                })
        );
    }

    /**
     * Callbacks the activity implements to receive results; both are called only on success, and
     * failures go to showTip instead.
     */
    public interface DetailListView extends LoadingView {
        void getBookModelListSuccess(List<TFOBookModel> bookModels);

        void deleteSuccess(String cardId);
    }
}
