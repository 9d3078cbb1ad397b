package com.welvaren.sdk.base.oauth;

import com.welvaren.sdk.base.util.SdkLog;

/** Before a support page: whether the game-box sign-in (OAuthActivity) is tried; the plain url form is used here. */
public class OauthHelper {
    public static void init() {
        SdkLog.logInfo("oauth", "oauth by url parameters");
    }
}
