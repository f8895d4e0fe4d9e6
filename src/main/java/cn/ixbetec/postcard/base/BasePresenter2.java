/*
 * Holds a view and the Rx work started for it; detachView unsubscribes everything but keeps the
 * view reference.
 */
package cn.ixbetec.postcard.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter2<V> {

    private V view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public BasePresenter2(V view) {
        this.view = view;
    }

    protected V getView() {
        return view;
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * After this, any subscription added is unsubscribed immediately.
     */
    public void detachView() {
        subscriptions.unsubscribe();
    }
}
