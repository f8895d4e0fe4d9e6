/*
 * Gson fills fields by name; any field absent from the JSON keeps its Java default, null for
 * strings and 0 for sex.
 */
package cn.ixbetec.postcard.api.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat sign-in: the token reply and the user's info, under WeChat's own field names.
 */
public class WxLoginInfoResponse {

    private String openid;
    /**
     * SerializedName maps WeChat's snake_case keys onto these fields; expires_in is kept as a
     * String, not a number.
     */
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("expires_in")
    private String expiry_in;
    private String nickname;
    private String headimgurl;
    private int sex;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpiry_in() {
        return expiry_in;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getSex() {
        return sex;
    }

    public String getUnionid() {
        return unionid;
    }
}
