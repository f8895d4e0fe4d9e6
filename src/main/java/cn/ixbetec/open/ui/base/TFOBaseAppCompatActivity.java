/*
 * Base for SDK activities. It exposes the shared data provider and collects Rx subscriptions so
 * onDestroy can cancel them together. Activities that implement IEventBus are registered on the
 * default EventBus from onCreate until onDestroy.
 */
package cn.ixbetec.open.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.ixbetec.open.managers.interfaces.IEventBus;
import cn.ixbetec.open.model.TFOpenDataProvider;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * SDK activity base: the data provider, subscriptions dropped on destroy, and the EventBus for
 * IEventBus activities.
 */
public class TFOBaseAppCompatActivity extends AppCompatActivity {

    protected String TAG = getClass().getSimpleName();
    protected TFOpenDataProvider openDataProvider = TFOpenDataProvider.get();
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this instanceof IEventBus) EventBus.getDefault().register(this);
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        if (this instanceof IEventBus) EventBus.getDefault().unregister(this);
        // Cancelling here stops pending callbacks from reaching a destroyed activity; once
        // unsubscribed, the composite also cancels anything added to it later.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
