/*
 * Process-wide singleton that starts the real-name and recharge-limit requests and holds their
 * results: a PayConfig built from login_init and a per-username cache of RealNameStatus.
 * checkInitialization and checkPayLimit answer from config when it already holds a known state;
 * otherwise they call fetchLoginInit with a wrapper callback. authenticate, examineAuthentication
 * and queryAgeStatus call the user service endpoints with the current account's oauth_token. The
 * response callbacks in this package call back into parseAgeLimits and cacheStatus. Every public
 * request method starts the callback first and does nothing if it is null.
 */
package com.welvaren.sdk.support.realname;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.base.login.AccountManager;
import com.welvaren.sdk.base.util.HttpRequester;
import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.sdk.support.AuthCallback;
import com.welvaren.xutils.d.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class RealNameManager {
    //账户标识/状态 映射表
    private Map statusByUser = new HashMap();
    //单例
    private static RealNameManager instance;
    //实名与充值配置
    PayConfig config;

    /**
     * Shared log tag for this manager and the response callbacks in the package.
     */
    static final String TAG = RealNameManager.class.getSimpleName();

    /**
     * Creates the instance on first use under a class lock; later calls return the same object.
     */
    public static RealNameManager getInstance() {
        if (instance == null) {
            synchronized (RealNameManager.class) {
                if (instance == null) {
                    instance = new RealNameManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the user has no cached status, which queryAgeStatus treats as a miss.
     */
    private RealNameStatus getCachedStatus(String key) {
        return (RealNameStatus) statusByUser.get(key);
    }

    //解析付费限制条件，格式为 年龄:金额|年龄:金额
    void parseAgeLimits(PayConfig config, String limit) {
        // A null config or an empty string leaves config untouched. Example: " 18:100|16:50 " is
        // trimmed, split on '|' into two pairs, and each pair is split on ':' to add
        // AgeLimit(18,100) and then AgeLimit(16,50). Pairs without exactly one colon are skipped.
        // Only the whole string is trimmed, so "18: 100" throws; the catch then stops parsing and
        // keeps the entries already added.
        if (config != null && !TextUtils.isEmpty(limit)) {
            try {
                limit = limit.trim();
                String[] map = limit.split("\\|");
                if (map != null && map.length > 0) {
                    for (int i = 0; i < map.length; i++) {
                        String pair = map[i];

                        String[] set = pair.split(":");
                        if (set != null && set.length == 2) {
                            int age = Integer.valueOf(set[0]);
                            int amount = Integer.valueOf(set[1]);

                            AgeLimit record = new AgeLimit();
                            record.age = age;
                            record.money = amount;
                            config.ageLimits.add(record);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps only verified results (code 5) with a positive age; a later store for the same key
     * replaces the earlier one.
     */
    void cacheStatus(String key, RealNameStatus status) {
        if (status != null && status.code == 5 && status.age > 0) {
            statusByUser.put(key, status);
        }
    }

    /**
     * Any of -1, 0, 1 or 2 counts as loaded; another value, or a null config, means login_init
     * must be fetched.
     */
    private boolean hasInitConfig() {
        //判断是否已有配置
        boolean judge = config != null &&
                (
                        config.initState == -1 ||
                                config.initState == 0
                                ||
                                config.initState == 1
                                ||
                                config.initState == 2);

        return judge;
    }


    /**
     * Same test for the pay setting, whose known states are -1, 0 and 1.
     */
    private boolean hasPayConfig() {
        //判断是否已有配置
        boolean judge = config != null &&
                (
                        config.payState == -1 ||
                                config.payState == 0
                                ||
                                config.payState == 1);

        return judge;
    }

    /**
     * Sends the login_init GET; LoginInitCallback builds a PayConfig and hands it to wrap, which
     * is the wrapper created by the public check method, and start() is called on that wrapper.
     */
    private void fetchLoginInit(final Context context, final AuthCallback wrap) {
        if (wrap != null) {
            wrap.start();
            //发起请求
            RequestParams params = new RequestParams();
            // Requires a current account, whose access token authorizes the request.
            params.addBodyParameter("oauth_token", AccountManager.getInstance().getAccount().accessToken);
            HttpRequester base = new HttpRequester();
            LoginInitCallback loginInitCallback = new LoginInitCallback(this, wrap, context);
            base.request(context, "/plugin/service/login_init", com.welvaren.xutils.d.b.HttpMethod.GET, params, loginInitCallback);
        }
    }


    public void checkInitialization(final Context context, final AuthCallback wrap) {
        if (wrap != null) {
            wrap.start();
            //有缓存直接返回，否则请求配置
            if (hasInitConfig()) {
                // On a cache hit, finish runs synchronously within this call and no request is
                // made.
                wrap.finish(config.initState);
            } else {
                fetchLoginInit(context, new InitCheckCallback(this, wrap));
            }
        }
    }

    public void authenticate(final Context context, final String userName,
                             final String idNum, final AuthCallback wrap) {
        if (wrap != null) {
            wrap.start();
            //发起请求
            RequestParams params = new RequestParams();
            // The name and ID number are sent as POST body fields; AuthenticateCallback reports 8
            // or 7 from the server code.
            params.addBodyParameter("oauth_token", AccountManager.getInstance().getAccount().accessToken);
            params.addBodyParameter("realname", userName);
            params.addBodyParameter("idcard", idNum);
            HttpRequester base = new HttpRequester();
            AuthenticateCallback authenticateCallback = new AuthenticateCallback(this, wrap, context);
            base.request(context, "/service/user/authentication", com.welvaren.xutils.d.b.HttpMethod.POST, params, authenticateCallback);
        }
    }

    /**
     * May be null until a config has been set.
     */
    public PayConfig getConfig(){
        return config;
    }

    public void checkPayLimit(final Context context, final AuthCallback wrap) {
        if (wrap != null) {
            wrap.start();
            //有缓存直接返回，否则请求配置
            if (hasPayConfig()) {
                wrap.finish(config.payState);
            } else {
                fetchLoginInit(context, new PayLimitCallback(this, wrap));
            }
        }
    }

    //检测用户是否已实名
    public void examineAuthentication(final Context context,
                                      final AuthCallback wrap) {
        if (wrap != null) {
            wrap.start();
            //发起请求
            RequestParams params = new RequestParams();
            // Same endpoint as queryAgeStatus but without get_info; RealNameExamineCallback
            // reports only an Integer status and caches nothing.
            params.addBodyParameter("oauth_token", AccountManager.getInstance().getAccount().accessToken);
            params.addBodyParameter("user_name", AccountManager.getInstance().getAccount().username);
            HttpRequester base = new HttpRequester();
            RealNameExamineCallback realNameExamineCallback = new RealNameExamineCallback(this, wrap, context);
            base.request(context, "/service/user/authentication_examine", com.welvaren.xutils.d.b.HttpMethod.GET, params, realNameExamineCallback);
        }
    }

    public void queryAgeStatus(final Context context, final AuthCallback wrap) {
        if (wrap != null) {
            wrap.start();
            // The username serves as both the request's user_name and the cache key.
            final String key = AccountManager.getInstance().getAccount().username;

            //有缓存直接返回
            RealNameStatus status = getCachedStatus(key);
            // Only code 5 statuses with a positive age are ever cached, so a hit means a verified
            // user with a known age.
            if (status != null) {
                SdkLog.logInfo(TAG, "");
                wrap.finish(status);
            } else {
                //无缓存，发起请求
                RequestParams params = new RequestParams();
                params.addBodyParameter("oauth_token", AccountManager.getInstance().getAccount().accessToken);
                params.addBodyParameter("user_name", key);
                params.addBodyParameter("get_info", "age");
                HttpRequester base = new HttpRequester();
                AgeQueryCallback ageQueryCallback = new AgeQueryCallback(this, wrap, key, context);
                // AgeQueryCallback receives the key so it can cache the parsed status under it.
                base.request(context, "/service/user/authentication_examine", com.welvaren.xutils.d.b.HttpMethod.GET, params, ageQueryCallback);
            }
        }
    }
}
