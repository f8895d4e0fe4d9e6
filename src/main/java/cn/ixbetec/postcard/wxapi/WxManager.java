/*
 * Wraps the WeChat SDK's API object, created once per instance for APP_ID, and lets callers
 * register the app and reach the API. webUrl gives the base web address, which a system property
 * can override.
 */
package cn.ixbetec.postcard.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's link to WeChat.
 */
public class WxManager {

    public static final String APP_ID = "YOUR_WX_APP_ID";
    public static final String APP_SECRET = "YOUR_WX_APP_SECRET";
    private static final String WEB_URL = "https://api.weixin.qq.com/";

    private final IWXAPI api;

    public WxManager(Context context) {
        // The third argument asks the SDK to check the app's signature when it talks to WeChat.
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
    }

    public boolean registerApp() {
        return api.registerApp(APP_ID);
    }

    /** WeChat's web address, or the setting "postcard.server" when it is set. */
    public static String webUrl() {
        // System.getProperty falls back to WEB_URL only when "postcard.server" is unset; a value
        // set to an empty string is returned as it is.
        return System.getProperty("postcard.server", WEB_URL);
    }

    public IWXAPI getApi() {
        return api;
    }
}
