/*
 * Fragment counterpart of BaseActivity without EventBus or dialogs: its subscriptions and rotation
 * watcher last from onCreate to onDestroy.
 */
package cn.ixbetec.postcard.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseFragment extends Fragment {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private RotationWatcher orientationListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after onAttach, so getActivity() is non-null here and serves as the
        // sensor's context.
        orientationListener = new RotationWatcher(getActivity()) {
            @Override
            void onRotation(int degrees) {
                onScreenRotation(degrees);
            }
        };
        orientationListener.enable();
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /** The device turned to 0, 90, 180 or 270 degrees. */
    protected void onScreenRotation(int degree) {
    }

    @Override
    public void onDestroy() {
        // Rotation reports stop before the subscriptions are dropped, the same order as
        // BaseActivity.
        orientationListener.disable();
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
