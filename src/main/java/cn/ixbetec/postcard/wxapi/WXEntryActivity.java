/*
 * Both onCreate and onNewIntent pass the intent to the WeChat API, which calls onReq or onResp
 * here. Answers that are not sign-in answers, and requests, close the screen without an event. A
 * failed sign-in posts WxLoginEvent with status 0 and a message. A successful one makes two web
 * calls in order: the code is exchanged for an access token and openid, and those fetch the user
 * info. The two replies are merged and mapped by Gson into WxLoginInfoResponse. That result is
 * posted with status 1. Every path ends in finish.
 */
package cn.ixbetec.postcard.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.Map;

import cn.ixbetec.postcard.api.entity.response.WxLoginInfoResponse;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;

/**
 * WeChat hands its answers to this screen. A sign-in answer carries a code, which is turned into
 * a token and the user's info through WeChat's web calls; the result goes out as a WxLoginEvent.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Every event this screen posts carries this value as its second argument.
     */
    public static final int FROM_LOGIN = 3;

    /**
     * Each instance has its own client and parser, used only by get.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent the API does not handle leaves nothing to wait for, so the screen closes.
        if (!new WxManager(this).getApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the first
        // one.
        setIntent(intent);
        new WxManager(this).getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any answer type other than sign-in closes the screen without posting an event.
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            finish();
            return;
        }
        // A user cancel gets its own message; every other failing code gets the general failure
        // message.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new WxLoginEvent(0, FROM_LOGIN, null,
                    resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消微信登录" : "微信登录失败"));
            finish();
            return;
        }
        // The type check above is what makes this cast valid.
        String code = ((SendAuth.Resp) resp).code;
        // Both web calls run inside the callable, so they happen only at subscription, on the
        // scheduler that ioTransformer sets, not in onResp itself.
        Observable.fromCallable(() -> {
            JsonObject info = get("sns/oauth2/access_token?appid=" + WxManager.APP_ID + "&secret="
                    + WxManager.APP_SECRET + "&code=" + code + "&grant_type=authorization_code");
            // Its inputs are the token and openid from the first reply. If either key is missing,
            // get returns null and the call throws, which sends the flow to the failure handler
            // below.
            JsonObject user = get("sns/userinfo?access_token=" + info.get("access_token").getAsString()
                    + "&openid=" + info.get("openid").getAsString());
            // JsonObject.add replaces a key that already exists, so where both replies share a
            // key, such as openid, the user-info value is kept.
            for (Map.Entry<String, JsonElement> e : user.entrySet()) {
                info.add(e.getKey(), e.getValue());
            }
            return gson.fromJson(info, WxLoginInfoResponse.class);
        })
                .compose(SchedulerTransformers.ioTransformer())
                .subscribe(info -> {
                    // Status 1 carries the mapped info and no message; status 0 carries no info
                    // and a message.
                    EventBus.getDefault().post(new WxLoginEvent(1, FROM_LOGIN, info, null));
                    finish();
                }, throwable -> {
                    EventBus.getDefault().post(new WxLoginEvent(0, FROM_LOGIN, null, "微信登录失败"));
                    finish();
                });
    }

    /** A WeChat web call; a reply with an errcode is a failure. */
    private JsonObject get(String path) throws IOException {
        Request request = new Request.Builder().url(WxManager.webUrl() + path).build();
        // try-with-resources closes the response once the body has been read or an exception is
        // thrown.
        try (Response response = client.newCall(request).execute()) {
            JsonObject json = gson.fromJson(response.body().string(), JsonObject.class);
            // A reply with no errcode, or with errcode 0, counts as success. Any other errcode
            // becomes an IOException whose message is the reply's errmsg.
            if (json.has("errcode") && json.get("errcode").getAsInt() != 0) {
                throw new IOException(json.get("errmsg").getAsString());
            }
            return json;
        }
    }
}
