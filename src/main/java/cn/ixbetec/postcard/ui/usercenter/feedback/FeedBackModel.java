/*
 * Forwards a contact and content pair to the inherited apiStores.submitFeedback and returns its
 * Observable unchanged.
 */
package cn.ixbetec.postcard.ui.usercenter.feedback;

import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.base.ApiHolder;

import rx.Observable;

public class FeedBackModel extends ApiHolder implements FeedBackPresenter.IFeedBackModel {

    @Override
    public Observable<ApiResponse> feedback(String contact, String content) {
        return apiStores.submitFeedback(contact, content);
    }
}
