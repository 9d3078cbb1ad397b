package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.storage.AccountInfo;

/** The signed-in account, and the platform API's base urls. */
public class AccountManager {
    /**
     * The platform API's base url: the setting "welvaren.api" (a Java system property), read here only.
     * The code names no default host, so it is empty unless set.
     */
    private static final String API = System.getProperty("welvaren.api", "");

    /** prefixes of HttpRequester's paths (which begin with "/"), and its fallback */
    public static String url = API;
    public static String bgpUrl = API;
    public static String baseUrl = API + "/";
    public static String apiUrl = API + "/";
    public static String apiHost = API;
    public static String webHost = API;
    public static String queryOrderUrl = API + "/service/pay/query_order";
    public static String apiBaseUrl = API + "/";
    public static String httpBaseUrl = API + "/";
    public static String httpsBaseUrl = API + "/";
    public static String apiRoot = API + "/";
    /** where the account pages' flows end (the account window then closes); no account page starts with it */
    public static String accountUrl = API + "/mycenter/return";

    private static AccountManager instance;

    private AccountInfo account;
    private String lastUsername = "";

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public boolean isLogin() {
        return account != null && account.hasCredentials();
    }

    /** The signed-in account; an empty one while nobody is signed in. */
    public AccountInfo getAccount() {
        return account != null ? account : new AccountInfo();
    }

    public void setAccount(AccountInfo info) {
        account = info;
        if (info != null) {
            lastUsername = info.username;
        }
    }

    public void clear() {
        account = null;
    }

    /** The account signed in last, the key of its cached auto-login record. */
    public String getLastUsername() {
        return lastUsername;
    }

    public void forget(String username) {
        if (lastUsername.equals(username)) {
            lastUsername = "";
        }
    }
}
