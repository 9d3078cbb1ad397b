/*
 * Keeps the client settings as static fields written by setup, plus one lazily made instance. That
 * instance answers login state and passes change events to its listeners.
 */
package com.welvaren.sdk;

import android.os.Bundle;

import com.welvaren.sdk.base.login.AccountManager;

import java.util.ArrayList;
import java.util.List;

/** The SDK's settings (client id/key, type) and its change events. */
public class WelvarenSDK {
    public static String SDK_VERSION = "2.6.0";

    private static String clientId = "";
    private static String clientKey = "";
    private static String sdkType = "0";
    private static WelvarenSDK instance;

    /** Hears the events of notifyChanged. */
    public interface ChangeListener {
        void onChanged(String scope, String event, Bundle data);
    }

    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

    /**
     * A null id or key becomes empty and a null type becomes "0", so the getters never return
     * null. A later setup overwrites all three.
     */
    public static void setup(String id, String key, String type) {
        clientId = id == null ? "" : id;
        clientKey = key == null ? "" : key;
        sdkType = type == null ? "0" : type;
    }

    public static String getClientId() {
        return clientId;
    }

    public static String getClientKey() {
        return clientKey;
    }

    public static String getSdkType() {
        return sdkType;
    }

    /** The silent ("senseless") build, sdk type "1". */
    public static boolean isSenseless() {
        // Any other type, including the default "0", counts as not silent.
        return "1".equals(sdkType);
    }

    public static synchronized WelvarenSDK getInstance() {
        if (instance == null) {
            instance = new WelvarenSDK();
        }
        return instance;
    }

    public boolean isLogin() {
        // AccountManager counts a login only while an account with credentials is set.
        return AccountManager.getInstance().isLogin();
    }

    public void addListener(ChangeListener listener) {
        // A listener added twice is kept once, compared by equals.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyChanged(String scope, String event, Bundle data) {
        // The loop runs over a copy, so a listener added during onChanged does not disturb it; the
        // new listener first hears the next event.
        for (ChangeListener l : new ArrayList<ChangeListener>(listeners)) {
            l.onChanged(scope, event, data);
        }
    }
}
