/*
 * Fetches temporary OSS credentials with a blocking HTTP GET and turns the JSON reply into an
 * OSSFederationToken. fetchToken calls requestToken and stores whatever it returns, null included,
 * in a static field before handing it back.
 */
package cn.ixbetec.open.auth;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenFetcher {

    /**
     * Shared by every caller in the process; each fetchToken call overwrites it, so after a failed
     * fetch it holds null, not the previous token.
     */
    private static OSSFederationToken token;

    public static OSSFederationToken fetchToken(String url) {
        token = requestToken(url);
        return token;
    }

    // Downloads the temporary credentials and parses them; returns null on any failure.
    private static OSSFederationToken requestToken(String url) {
        String data = null;
        try {
            OkHttpClient client = new OkHttpClient.Builder().build();
            // Sends max-age=3600 on the request, allowing a cached response up to one hour old.
            CacheControl cacheControl = new CacheControl.Builder().maxAge(1, TimeUnit.HOURS).build();
            Request request = new Request.Builder().url(url).cacheControl(cacheControl).get().build();
            // execute() blocks the calling thread until the response arrives, so on Android this
            // must run off the main thread.
            Response response = client.newCall(request).execute();
            data = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (data == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // All four keys must be present with convertible values; if any is missing, a
            // JSONException skips the return and null comes back.
            String ak = jsonObject.getString("tempAK");
            String sk = jsonObject.getString("tempSK");
            String token = jsonObject.getString("token");
            long exp = jsonObject.getLong("expiration");

            return new OSSFederationToken(ak, sk, token, exp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
