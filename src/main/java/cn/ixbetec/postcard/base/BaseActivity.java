/*
 * Base screen that ties three kinds of work to its lifetime: Rx subscriptions, an optional
 * EventBus registration and a rotation sensor, all started in onCreate and released in onDestroy.
 * It also keeps at most one progress dialog open at a time.
 */
package cn.ixbetec.postcard.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import cn.ixbetec.postcard.support.EventBusSubscriber;
import cn.ixbetec.postcard.support.dialog.TFProgressDialog;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends AppCompatActivity {

    protected AppCompatActivity activity;
    /**
     * Unsubscribed in onDestroy; in RxJava 1 a subscription added after that is unsubscribed at
     * once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private TFProgressDialog progressDialog;
    private RotationWatcher orientationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Registered for the whole life of the screen, so events reach it while another screen is in front.
        if (this instanceof EventBusSubscriber) {
            EventBus.getDefault().register(this);
        }
        orientationListener = new RotationWatcher(this) {
            @Override
            void onRotation(int degrees) {
                onScreenRotation(degrees);
            }
        };
        orientationListener.enable();
    }

    /** The device turned to 0, 90, 180 or 270 degrees. */
    protected void onScreenRotation(int degrees) {
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showTip(String msg) {
        showToast(msg);
    }

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    public void showProgressDialog(String msg) {
        // Closing any dialog already shown keeps a single one open, so the field always names the
        // dialog to dismiss.
        dismissProgressDialog();
        progressDialog = TFProgressDialog.newInstance(msg);
        progressDialog.show(getSupportFragmentManager(), "progress");
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the sensor first means no rotation callback reaches a screen that is being torn
        // down.
        orientationListener.disable();
        subscriptions.unsubscribe();
        dismissProgressDialog();
        // Guarded because only screens implementing EventBusSubscriber were registered in
        // onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
