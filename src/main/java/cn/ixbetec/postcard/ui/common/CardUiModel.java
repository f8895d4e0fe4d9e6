/*
 * Implements the card operations by calling the apiStores client inherited from ApiHolder and
 * composing each result with SchedulerTransformers.ioTransformer(), so every method returns the
 * client's Observable with that transformer applied. saveCard is the only method that changes its
 * input before sending it, and it also supplies the timestamp and the two type constants itself.
 */
package cn.ixbetec.postcard.ui.common;

import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.api.entity.CardMsgObj;
import cn.ixbetec.postcard.api.entity.OrderObj;
import cn.ixbetec.postcard.base.ApiHolder;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import rx.Observable;

public class CardUiModel extends ApiHolder implements ICardUiModel {
    @Override
    public Observable<ApiResponse> saveCard(String bookId, String message, String coverUrl, String
            mediaUrl, String attach, String senderName, String senderAddress, String 
            postcode) {

        // Only the sender name and address are URL-encoded (UTF-8); the rest go as given. If
        // encoding fails, an empty string is sent.
        String strSenderAddress = "";
        try {
            // senderAddress and senderName must be non-null. URLEncoder.encode throws
            // NullPointerException on null, and only the encoding exception is caught.
            strSenderAddress = URLEncoder.encode(senderAddress, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String strSenderName = "";
        try {
            strSenderName = URLEncoder.encode(senderName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The current time in milliseconds goes as the first argument. TypeConstant.POD_TYPE and
        // TypeConstant.BOOK_TYPE fill the two type slots, so callers never choose them.
        return apiStores.savePostCard(System.currentTimeMillis(), bookId, message, coverUrl,
                mediaUrl, attach, TypeConstant.POD_TYPE, strSenderName, strSenderAddress, TypeConstant.BOOK_TYPE, 
                postcode)
                .compose(SchedulerTransformers.ioTransformer());

    }

    @Override
    public Observable<ApiResponse> deleteCardByIds(String postIds) {
        return apiStores.deletePostCards(postIds)
                .compose(SchedulerTransformers.ioTransformer());
    }

    @Override
    public Observable<ApiResponse<List<CardMsgObj>>> cardList() {
        return apiStores.postCardList().compose(SchedulerTransformers.ioTransformer());
    }

    @Override
    public Observable<ApiResponse<OrderObj>> addOrders(String cards) {
        // A fixed numeric string literal is always sent as the first argument. Only the cards
        // string comes from the caller.
        return apiStores.addOrders("406674971272", cards).compose(SchedulerTransformers.ioTransformer());
    }
}
