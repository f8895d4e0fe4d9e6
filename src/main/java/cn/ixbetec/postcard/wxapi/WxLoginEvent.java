package cn.ixbetec.postcard.wxapi;

import cn.ixbetec.postcard.api.entity.response.WxLoginInfoResponse;

/**
 * The outcome of a WeChat sign-in: a non-zero loginCode with the user's info, or zero with a
 * message. from tells which screen asked (3 = login).
 */
public class WxLoginEvent {

    private final int loginCode;
    private final int from;
    private final WxLoginInfoResponse loginInfoResponse;
    private final String errorMsg;

    public WxLoginEvent(int loginCode, int from, WxLoginInfoResponse loginInfoResponse, String errorMsg) {
        this.loginCode = loginCode;
        this.from = from;
        this.loginInfoResponse = loginInfoResponse;
        this.errorMsg = errorMsg;
    }

    public int getLoginCode() {
        return loginCode;
    }

    public int getFrom() {
        return from;
    }

    public WxLoginInfoResponse getLoginInfoResponse() {
        return loginInfoResponse;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
