/*
 * Declares the card operations a UI layer calls: save, delete, list and order. Each returns an
 * RxJava Observable of an ApiResponse, so results arrive through subscription.
 */
package cn.ixbetec.postcard.ui.common;

import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.api.entity.CardMsgObj;
import cn.ixbetec.postcard.api.entity.OrderObj;

import java.util.List;

import rx.Observable;

public interface ICardUiModel {
    Observable<ApiResponse> saveCard(String bookId, String message, String coverUrl, String
            mediaUrl, String attach, String senderName, String senderAddress, String
                                      postcode);

    Observable<ApiResponse> deleteCardByIds(String postIds);

    Observable<ApiResponse<List<CardMsgObj>>> cardList();

    /**
     * cards is a single String holding all cards for the order.
     */
    Observable<ApiResponse<OrderObj>> addOrders(String cards);
}
