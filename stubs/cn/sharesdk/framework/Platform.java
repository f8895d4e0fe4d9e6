/*
 * Stand-in for ShareSDK's Platform (a sign-in service, not rebuilt): signing in answers with the
 * account of this platform that the device holds in Android's AccountManager (account type = the
 * platform name), else reports cancelled.
 */
package cn.sharesdk.framework;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class Platform {

    private static final int ACTION_USER_INFOR = 8;

    private final Context context;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in and answers with the user's data; account is unused here. */
    public void showUser(String account) {
        Account[] accounts = context == null ? new Account[0]
                : AccountManager.get(context).getAccountsByType(name);
        if (accounts.length == 0) {
            if (listener != null) {
                listener.onCancel(this, ACTION_USER_INFOR);
            }
            return;
        }
        db.read(AccountManager.get(context), accounts[0]);
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, db.fields());
        }
    }
}
