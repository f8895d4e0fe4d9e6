/*
 * Starts a sign-in on a given platform and maps the platform listener's three outcomes onto a
 * LoginCallback: completion hands the platform back, while error and cancel each call their own
 * method with no detail.
 */
package cn.ixbetec.common.utils;

import android.app.Activity;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Signs in through a ShareSDK platform and reports the outcome to a LoginCallback.
 */
public class ShareLogin {

    public interface LoginCallback {
        void callback(Platform platform);

        void loginErr();

        void loginCancel();
    }

    public static void login(Activity activity, Platform platform, LoginCallback callback) {
        // The listener is attached before showUser is called, so the outcome of that call reaches
        // it.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                callback.callback(platform);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                callback.loginErr();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                callback.loginCancel();
            }
        });
        // Returns at once; the result comes later through the listener set above, not from this
        // call.
        platform.showUser(null);
    }
}
