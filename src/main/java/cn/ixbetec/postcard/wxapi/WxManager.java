package cn.ixbetec.postcard.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's link to WeChat.
 */
public class WxManager {

    public static final String APP_ID = "YOUR_WX_APP_ID";

    private final IWXAPI api;

    public WxManager(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
    }

    public boolean registerApp() {
        return api.registerApp(APP_ID);
    }

    public IWXAPI getApi() {
        return api;
    }
}
