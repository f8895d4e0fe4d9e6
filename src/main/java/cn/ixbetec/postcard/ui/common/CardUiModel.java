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
    public Observable<ApiResponse> saveCard(String bookId, String sendUserName, String sendTel, String
            sendAddress, String postAttach, String receiveAddress, String postAddress, String 
            receiveUserName) {

        // Only the two addresses are URL-encoded as UTF-8; the other fields go as given. If
        // encoding fails, an empty string is sent.
        String strPostAddress = "";
        try {
            // postAddress and receiveAddress must be non-null. URLEncoder.encode throws
            // NullPointerException on null, and only the encoding exception is caught.
            strPostAddress = URLEncoder.encode(postAddress, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String strReceiveAddress = "";
        try {
            strReceiveAddress = URLEncoder.encode(receiveAddress, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The first argument is the time in milliseconds when this call is made.
        return apiStores.savePostCard(System.currentTimeMillis(), bookId, sendUserName, sendTel,
                sendAddress, postAttach, TypeConstant.POD_TYPE, strReceiveAddress, strPostAddress, TypeConstant.BOOK_TYPE, 
                receiveUserName)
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
    public Observable<ApiResponse<OrderObj>> addOrders(String bookId) {
        return apiStores.addOrders("406674971272", bookId).compose(SchedulerTransformers.ioTransformer());
    }
}
