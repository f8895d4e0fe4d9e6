/*
 * Loads and deletes the user's cards through the Observables of ICardUiModel and reports results
 * to a CardListView. Each request first shows loading and hides it in doOnUnsubscribe, then
 * registers its subscription with addSubscription. A successful list reply updates the view and is
 * then cached as JSON in UserPrefs, which the activity reads on its next start. Which cards count
 * as chosen is decided only by each CardMsgObj's selected flag, through getSelectPostCard.
 */
package cn.ixbetec.postcard.ui.cardlist;

import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.api.client.ApiSubscriber;
import cn.ixbetec.postcard.api.entity.CardMsgObj;
import cn.ixbetec.postcard.base.BasePresenter2;
import cn.ixbetec.postcard.base.LoadingView;
import cn.ixbetec.postcard.support.JsonUtils;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.ui.common.CardUiModel;
import cn.ixbetec.postcard.ui.common.ICardUiModel;

import java.util.ArrayList;
import java.util.List;

public class CardListPresenter extends BasePresenter2<CardListPresenter.CardListView> {

    private final ICardUiModel cardUiModel = new CardUiModel();

    public CardListPresenter(CardListView view) {
        super(view);
    }

    /**
     * On a success flag the data goes to the view; on a failed flag or a transport error only a
     * tip is shown, and the list and the cache stay as they were.
     */
    public void reqCardList() {
        getView().showLoading();
        addSubscription(cardUiModel.cardList()
                .doOnUnsubscribe(() -> this.getView().hideLoading())
                .subscribe(new ApiSubscriber<ApiResponse<List<CardMsgObj>>>() {
                    @Override
                    public void onSuccess(ApiResponse<List<CardMsgObj>> response) {
                        if (response.success()) {
                            getView().cardListSuccess(response.getData());
                            // The cache is written after the view has been updated, so
                            // setUpCacheList on the next start shows this reply.
                            UserPrefs.setCardList(JsonUtils.toJson(response.getData()));
                        } else {
                            getView().showTip(response.getInfo());
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        getView().showTip(e);
                    }

                    @Override
                    public void onFinish() {

                    }
                }));

    }

    /**
     * Sends the ids of the selected cards as one comma-joined string with a trailing comma, so ids
     * 12 and 15 become "12,15,"; with nothing selected an empty string is sent.
     */
    public void deleteCardByIds(List<CardMsgObj> cardMsgObjs) {
        getView().showLoading();
        StringBuilder stringBuilder = new StringBuilder();
        // The selection is captured before the request, and the callback reports exactly these
        // cards even if taps change the flags meanwhile.
        List<CardMsgObj> selectPostCard = getSelectPostCard(cardMsgObjs);
        for (CardMsgObj model : selectPostCard) {
            stringBuilder.append(model.getCardId()).append(",");
        }
        addSubscription(cardUiModel.deleteCardByIds(stringBuilder.toString())
                .doOnUnsubscribe(() -> this.getView().hideLoading())
                .subscribe(new ApiSubscriber<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        if (response.success()) {
                            getView().deleteCardsComplete(selectPostCard);
                        } else {
                            getView().showTip(response.getInfo());
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        getView().showTip(e);
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    /**
     * Returns a new list each call, in input order; an empty input or no selected card gives an
     * empty list.
     */
    public ArrayList<CardMsgObj> getSelectPostCard(List<CardMsgObj> list) {
        ArrayList<CardMsgObj> selectedCards = new ArrayList<>();
        for (CardMsgObj model : list) {
            if (model.isSelected()) {
                selectedCards.add(model);
            }
        }
        return selectedCards;
    }

    /**
     * Besides loading, the view must accept a fresh list and the cards whose deletion the server
     * confirmed.
     */
    public interface CardListView extends LoadingView {

        void cardListSuccess(List<CardMsgObj> data);

        void deleteCardsComplete(List<CardMsgObj> selectPostCard);
    }
}
