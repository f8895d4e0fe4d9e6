package cn.ixbetec.postcard.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.OrientationEventListener;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseFragment extends Fragment {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private OrientationEventListener orientationListener;
    private int screenRotation = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orientationListener = new OrientationEventListener(getActivity()) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                int rotation = ((orientation + 45) / 90 % 4) * 90;
                if (rotation != screenRotation) {
                    screenRotation = rotation;
                    onScreenRotation(rotation);
                }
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
        orientationListener.disable();
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
