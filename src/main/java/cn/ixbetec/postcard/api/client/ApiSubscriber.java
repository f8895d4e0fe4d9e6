/*
 * Turns RxJava callbacks into onSuccess for each item, then one onFinish, with onFailure run first
 * on error.
 */
package cn.ixbetec.postcard.api.client;

import java.io.IOException;

import rx.Subscriber;

public abstract class ApiSubscriber<T> extends Subscriber<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(String msg);

    public abstract void onFinish();

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // An IOException gives a fixed network-failure text; any other error with no message shows
        // as "null".
        onFailure(e instanceof IOException ? "网络连接失败" : String.valueOf(e.getMessage()));
        onFinish();
    }

    @Override
    public void onCompleted() {
        onFinish();
    }
}
