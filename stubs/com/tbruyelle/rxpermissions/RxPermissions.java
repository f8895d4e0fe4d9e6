/*
 * Stand-in for rxpermissions' RxPermissions: emits whether Android holds every permission asked
 * for (ContextCompat.checkSelfPermission), read when subscribed; when one is missing it first asks
 * Android for them, as the library does, through a headless fragment, and reads again once answered.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import rx.Observable;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(() -> granted(permissions)).flatMap(granted -> granted ? Observable.just(true)
                : Observable.<Boolean>create(subscriber -> {
                    RxPermissionsFragment fragment = new RxPermissionsFragment();
                    fragment.answered = () -> {
                        subscriber.onNext(granted(permissions));
                        subscriber.onCompleted();
                    };
                    ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
                    fragment.requestPermissions(permissions, 1);
                }));
    }

    private boolean granted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks Android and hears its answer. */
    public static class RxPermissionsFragment extends Fragment {

        Runnable answered;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            answered.run();
        }
    }
}
