/*
 * Shows the splash layout, registers through WxManager, then waits two seconds on an RxJava timer
 * before choosing the next screen. With no stored uid it opens the user guide on first run and the
 * login screen otherwise; with a uid it opens MainActivity. The timer subscription goes through
 * addSubscription, and the splash finishes itself after routing.
 */
package cn.ixbetec.postcard.ui;

import android.os.Bundle;
import android.text.TextUtils;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.base.BaseActivity;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.ui.login.login.LoginActivity;
import cn.ixbetec.postcard.ui.usercenter.guide.UserGuideActivity;
import cn.ixbetec.postcard.wxapi.WxManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new WxManager(activity).registerApp();

        // after a 2 second delay, route to the next screen
        addSubscription(Observable.timer(2000L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // TextUtils.isEmpty treats both a null and an empty uid as logged out.
                        if (TextUtils.isEmpty(UserPrefs.getUserUid())) {
                            if (UserPrefs.isFirstRun()) {
                                UserGuideActivity.start(activity);
                            } else {
                                startActivity(LoginActivity.start(activity, ""));
                            }
                        } else {
                            MainActivity.start(activity);
                        }

                        // Finishing after starting the next screen takes the splash off the back
                        // stack, so pressing back there does not return here.
                        finish();
                    }
                }));
    }
}
