package cn.ixbetec.open.api;

import cn.ixbetec.open.api.bean.base.TFOBaseResponse;
import cn.ixbetec.open.model.TFOpenDataProvider;

import rx.Observable;

/**
 * An API call made once the app is authorized (from the cache, else from the server).
 */
public class AuthorizedRequest<T> {

    private final Observable<TFOBaseResponse<T>> request;

    public AuthorizedRequest(Observable<TFOBaseResponse<T>> request) {
        this.request = request;
    }

    public Observable<TFOBaseResponse<T>> execute() {
        return TFOpenDataProvider.get().checkAuthorize().flatMap(authorize -> request);
    }
}
