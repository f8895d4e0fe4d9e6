/*
 * Carries an access token, a union id and an expiry value, and rebuilds one from cached state.
 * getFromCache looks at the values held in TFOConstant first and falls back to the TFOFastData
 * store. It returns null when neither source has both a non-empty token and a non-empty union id.
 */
package cn.ixbetec.open.api.bean.response;

import android.text.TextUtils;

import cn.ixbetec.open.constant.TFOConstant;
import cn.ixbetec.open.model.TFOFastData;

public class Authorize {

    public Authorize(String accessToken, String unionId, long expiresIn) {
        this.access_token = accessToken;
        this.expires_in = expiresIn;
        this.unionid = unionId;
    }

    String access_token;
    long expires_in;
    String unionid;

    public String getAccessToken() {
        return access_token;
    }

    public void setAccessToken(String access_token) {
        this.access_token = access_token;
    }

    public long getExpiresIn() {
        return expires_in;
    }

    public void setExpiresIn(long expires_in) {
        this.expires_in = expires_in;
    }

    public String getUnionId() {
        return unionid;
    }

    public void setUnionId(String unionid) {
        this.unionid = unionid;
    }

    public static Authorize getFromCache() {
        Authorize authorize = null;
        // The expiry takes no part in this check, so an in-memory pair is returned with whatever
        // TFOConstant.EXPIRES_IN holds.
        if (!TextUtils.isEmpty(TFOConstant.ACCESS_TOKEN) && !TextUtils.isEmpty(TFOConstant.UNIONID)) {
            authorize = new Authorize(TFOConstant.ACCESS_TOKEN, TFOConstant.UNIONID, TFOConstant.EXPIRES_IN);
        } else if (!TextUtils.isEmpty(TFOFastData.getString("KEY_TOKEN", ""))
                && !TextUtils.isEmpty(TFOFastData.getString("KEY_UNIONID", ""))) {
            authorize = new Authorize(TFOFastData.getString("KEY_TOKEN", ""),
                    TFOFastData.getString("KEY_UNIONID", ""),
                    TFOFastData.getLong("KEY_EXPIRES_IN", 0l));
            // Only the store path reaches here. The rebuilt object is handed to saveAuthorizeInfo,
            // with its expiry defaulting to 0 when the store has no expiry key.
            TFOFastData.saveAuthorizeInfo(authorize);
        }

        return authorize;
    }
}
