/*
 * Stand-in for ShareSDK's PlatformDb: the signed-in user's data, read from the device's account
 * (account name = user id; user data "nickname", "token", "expiresTime", "icon", "gender").
 */
package cn.sharesdk.framework;

import android.accounts.Account;
import android.accounts.AccountManager;

import org.json.JSONObject;

import java.util.HashMap;

public class PlatformDb {

    /**
     * Held only in memory and refilled by each read; the library's PlatformDb stores it on the
     * device and has public get and put.
     */
    private final HashMap<String, Object> fields = new HashMap<>();

    void read(AccountManager manager, Account account) {
        fields.clear();
        fields.put("userID", account.name);
        for (String key : new String[]{"nickname", "token", "expiresTime", "icon", "gender"}) {
            String value = manager.getUserData(account, key);
            if (value != null) {
                fields.put(key, value);
            }
        }
    }

    HashMap<String, Object> fields() {
        return new HashMap<>(fields);
    }

    private String get(String key) {
        return (String) fields.get(key);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getToken() {
        return get("token");
    }

    public long getExpiresTime() {
        String value = get("expiresTime");
        return value == null ? 0 : Long.parseLong(value);
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getUserGender() {
        return get("gender");
    }

    public String exportData() {
        return new JSONObject(fields).toString();
    }
}
