package com.welvaren.sdk.base.login;

import android.content.Context;

import com.welvaren.sdk.base.util.SdkLog;

/** Forgets an account that is no longer kept, so no auto-login is tried for it. */
public class AccountRemover {
    public AccountRemover(Context context) {
    }

    public void removeAccount(Context context, String key) {
        SdkLog.logInfo("account", "remove account " + key);
        AccountManager.getInstance().forget(key);
    }
}
