/*
 * Wraps one static SharedPreferences file behind helpers that read and write strings and longs and
 * remove keys. init must run before any other call, because every accessor uses the static
 * preferences field; a later init moves all callers to the newly named file. Writes use apply, so
 * they reach disk asynchronously.
 */
package cn.ixbetec.open.bridge;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static key-value store over one SharedPreferences file, opened by init.
 */
public class KeyValueStore {

    private static SharedPreferences preferences;

    protected KeyValueStore() {
    }

    public static void init(Context context, String name) {
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
