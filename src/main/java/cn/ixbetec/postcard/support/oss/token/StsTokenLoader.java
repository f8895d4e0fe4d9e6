/*
 * Fetches temporary storage credentials over HTTP and turns the JSON reply into an
 * OSSFederationToken. fetchToken blocks the calling thread in requestToken, stores the result in
 * the static field and returns it, so the field holds the latest attempt, or null after a failed
 * one.
 */
package cn.ixbetec.postcard.support.oss.token;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取 Token类
 */
public class StsTokenLoader {

    /**
     * Overwritten by every fetchToken call, with null when the request or parsing fails.
     */
    private static OSSFederationToken token;

    /**
     * 获取token
     */
    public static OSSFederationToken fetchToken(String tokenUrl) {
        token = requestToken(tokenUrl);
        return token;
    }

    private static OSSFederationToken requestToken(String tokenUrl) {
        String jsonStr = null;
        OkHttpClient httpClient = new OkHttpClient();
        // Adds a one-hour max-age cache directive to the token request.
        CacheControl cacheControl = new CacheControl.Builder()
                .maxAge(1, TimeUnit.HOURS)
                .build();
        Request request = new Request.Builder()
                .url(tokenUrl)
                .cacheControl(cacheControl)
                .get()
                .build();
        Response response = null;
        try {
            // execute blocks until the reply arrives; a network failure is caught here and leaves
            // jsonStr null, so null is returned.
            response = httpClient.newCall(request).execute();
            jsonStr = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (jsonStr == null) {
            return null;
        }

        try {
            JSONObject object = new JSONObject(jsonStr);
            // A missing key or a non-numeric expiration throws JSONException, which gives null
            // instead of a partial token.
            String accessKeyId = object.getString("tempAK");
            String secretKeyId = object.getString("tempSK");
            String securityToken = object.getString("token");
            long expiration = object.getLong("expiration");
            return new OSSFederationToken(accessKeyId, secretKeyId, securityToken, expiration);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
