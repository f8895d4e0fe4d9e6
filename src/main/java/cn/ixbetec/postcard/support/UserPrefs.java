/*
 * Wraps one private SharedPreferences file named "postcard" in static getters and setters for the
 * signed-in user's id, name, avatar and activation state, a first-run flag, a cached card list,
 * two image addresses and general boolean flags. init must run before any other call, because
 * every method goes through the static prefs field. Writes use apply, so they show up in memory at
 * once and reach disk in the background. Values that were never stored read as an empty string, 0,
 * or true for firstRun.
 */
package cn.ixbetec.postcard.support;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ixbetec.postcard.api.entity.UserObj;

/**
 * The app's stored settings and signed-in user, set up by the Application.
 */
public class UserPrefs {

    /**
     * Null until init runs, so any call made before then throws NullPointerException.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("postcard", Context.MODE_PRIVATE);
    }

    public static void saveUser(UserObj user) {
        // Stores the id and activation state, then hands the name and avatar to saveUserBrief,
        // which makes a second, separate apply.
        prefs.edit().putString("uid", user.getUserId()).putInt("isActived", user.getIsActived()).apply();
        saveUserBrief(user);
    }

    public static void saveUserBrief(UserObj user) {
        prefs.edit().putString("username", user.getNickName()).putString("avatar", user.getAvatar()).apply();
    }

    public static String getUserUid() {
        return prefs.getString("uid", "");
    }

    public static String getUsername() {
        return prefs.getString("username", "");
    }

    /**
     * Reads the same "username" key as getUsername, which saveUserBrief fills with the user's
     * nickname.
     */
    public static String getNickName() {
        return getUsername();
    }

    public static void setUsername(String username) {
        prefs.edit().putString("username", username).apply();
    }

    public static String getAvatar() {
        return prefs.getString("avatar", "");
    }

    public static void setAvatar(String avatar) {
        prefs.edit().putString("avatar", avatar).apply();
    }

    public static void setPhone(String phone) {
        prefs.edit().putString("phone", phone).apply();
    }

    public static int getIsActived() {
        return prefs.getInt("isActived", 0);
    }

    public static void setIsActived(int isActived) {
        prefs.edit().putInt("isActived", isActived).apply();
    }

    public static boolean isFirstRun() {
        // Defaults to true, so a fresh install counts as a first run until setFirstRun(false) is
        // stored.
        return prefs.getBoolean("firstRun", true);
    }

    public static void setFirstRun(boolean firstRun) {
        prefs.edit().putBoolean("firstRun", firstRun).apply();
    }

    public static String getCardList() {
        return prefs.getString("cardList", "");
    }

    /**
     * Keeps the JSON text exactly as given; getCardList returns an empty string if it was never
     * set.
     */
    public static void setCardList(String json) {
        prefs.edit().putString("cardList", json).apply();
    }

    public static String getOssImageUrl() {
        return prefs.getString("ossImageUrl", "");
    }

    public static void setOssImageUrl(String key) {
        prefs.edit().putString("ossImageUrl", key).apply();
    }

    public static String getOriginalImageUrl() {
        return prefs.getString("originalImageUrl", "");
    }

    public static void setOriginalImageUrl(String key) {
        prefs.edit().putString("originalImageUrl", key).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * setBoolean and setFlag call this and getFlag calls getBoolean, so all of them share the same
     * keys, and a value written through one name can be read through another.
     */
    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static boolean getFlag(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public static void setFlag(String key, boolean value) {
        putBoolean(key, value);
    }
}
