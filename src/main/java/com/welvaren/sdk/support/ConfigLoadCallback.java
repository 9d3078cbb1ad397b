/*
 * Handles the reply to a config request made for SupportFeatureManager. A non-blank string result
 * goes to owner.parseData with the owner's app context, while failures and parse exceptions are
 * only logged.
 */
package com.welvaren.sdk.support;

import com.welvaren.sdk.base.login.BaseConfigCallback;
import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.sdk.base.util.StringUtils;

class ConfigLoadCallback extends BaseConfigCallback {

    final SupportFeatureManager owner;

    ConfigLoadCallback(SupportFeatureManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(com.welvaren.xutils.c.HttpException arg0, String arg1) {
        super.onFailure(arg0, arg1);
        SdkLog.logInfo(owner.logTag, "getConfigData failure : " + arg1);
        arg0.printStackTrace();
    }

    @Override
    public void onSuccess(com.welvaren.xutils.d.ResponseInfo arg0) {
        // The base handling runs first, so it still happens if parsing below throws.
        super.onSuccess(arg0);
        if (arg0 != null) {
            try {
                // A result that is not a String throws ClassCastException, which the catch below
                // logs like any other parse error.
                String resultJson = (String) arg0.result;
                if (!StringUtils.isBlank(resultJson)) {
                    SdkLog.logInfo(owner.logTag, "getConfigData Success");
                    owner.parseData(resultJson, owner.appContext);
                }
            } catch (Exception ex) {
                SdkLog.logInfo(owner.logTag, "getConfigData parse error : " + ex);
                ex.printStackTrace();
            }
        }
    }

}
