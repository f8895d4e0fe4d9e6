/* Stand-in for ShareSDK's ShareSDK entry point: hands out a Platform for a platform name. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /** A platform for sign-in: its accounts are read from the device through the context. */
    public static Platform getPlatform(Context context, String name) {
        return new Platform(context, name);
    }

    /** A platform for sharing, which needs no account. */
    public static Platform getPlatform(String name) {
        return new Platform(null, name);
    }
}
