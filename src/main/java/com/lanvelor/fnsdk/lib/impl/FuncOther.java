/*
 * Opens QQ chat or group pages by building a custom-scheme URI from one request parameter and
 * starting an activity with that URI as intent data. Each of the three methods follows the same
 * path: reject a null param map, reject a blank value, get the Activity through FNSDK.getActivity,
 * start the intent, then report code 1 and return true. Any exception thrown on the way is caught.
 * It is reported as code -1 with a message that the QQ client is missing or too old, and the
 * method returns false. The callback is optional throughout.
 */
package com.lanvelor.fnsdk.lib.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.lib.core.ApiClass;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

public class FuncOther extends ApiClass {

    /**
     * 跳转到陌生人qq联系人页
     * @param params
     * <pre>
     * {@code
     * {
     *      "qqNumber": "[qq号]"
     * }
     * }
     * </pre>
     */
    public boolean openQQContacterNative(FNParam params, FNBack callback) {
        try {
            // Both validation checks report -1 only when a callback exists, and both return false
            // either way.
            if(params == null) {
                if(callback == null) {
                    return false;
                }
                callback.onBack(-1, "参数不能为null", null);
                return false;
            }

            String qqNumber = params.get("qqNumber");
            // Blank means null or whitespace only; the untrimmed value is what goes into the URI.
            if(qqNumber == null || qqNumber.trim().length() == 0) {
                if(callback != null) {
                    callback.onBack(-1, "param.put(\"qqNumber\", \"[值]\") 的值为空", null);
                }
                return false;
            }

            Activity activity = FNSDK.getActivity(params);
            // The intent carries only data and no action, so the system resolves the handler from
            // the URI scheme; if nothing can handle it, startActivity throws and the catch below
            // reports -1.
            Intent intent = new Intent();
            String uriStr = "mqqwpa://im/chat?chat_type=wpa&uin=replaceNumber&version=1";
            String url = uriStr.replace("replaceNumber", qqNumber);
            LogUtil.log("openQQContacterNative: " + url);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);

            if (callback != null) {
                callback.onBack(1, "succ", null);
            }
            return true;
        }catch (Exception e) {
            e.printStackTrace();
            if(callback != null) {
                callback.onBack(-1, "未安装手Q或安装的版本不支持", null);
            }
        }

        return false;
    }

    /**
     * 跳转到qq群聊天
     * @param params
     * <pre>
     * {@code
     * {
     *      "groupNumber": "[qq群号]"
     * }
     * }
     * </pre>
     */
    public boolean openQQGroupNative(FNParam params, FNBack callback) {
        try {
            if(params == null) {
                if(callback == null) {
                    return false;
                }
                callback.onBack(-1, "参数不能为null", null);
                return false;
            }

            // Same validation as openQQContacterNative, but it reads the groupNumber key.
            String groupNumber = params.get("groupNumber");
            if(groupNumber == null || groupNumber.trim().length() == 0) {
                if(callback != null) {
                    callback.onBack(-1, "param.put(\"groupNumber\", \"[值]\") 的值为空", null);
                }
                return false;
            }

            Activity activity = FNSDK.getActivity(params);
            Intent intent = new Intent();
            // Same scheme as the contact chat, but chat_type=group makes uin a group number.
            String uriStr = "mqqwpa://im/chat?chat_type=group&uin=replaceNumber&version=1";
            String url = uriStr.replace("replaceNumber", groupNumber);
            LogUtil.log("openQQGroupNative: " + url);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);

            if (callback != null) {
                callback.onBack(1, "succ", null);
            }
            return true;
        }catch (Exception e) {
            e.printStackTrace();
            if(callback != null) {
                callback.onBack(-1, "未安装手Q或安装的版本不支持", null);
            }
        }

        return false;
    }

    /**
     * Opens the QQ join-group page for the value under "key", with the same validation, callback
     * codes and return values as the two methods above.
     */
    public boolean joinQQGroupNative(FNParam params, FNBack callback) {
        try {
            if(params == null) {
                if(callback == null) {
                    return false;
                }
                callback.onBack(-1, "参数不能为null", null);
                return false;
            }

            String key = params.get("key");
            if(key == null || key.trim().length() == 0) {
                if(callback != null) {
                    callback.onBack(-1, "param.put(\"key\", \"[值]\") 的值为空", null);
                }
                return false;
            }

            Activity activity = FNSDK.getActivity(params);
            Intent intent = new Intent();
            // The embedded URL is already percent-encoded and ends with the encoded k= parameter;
            // the key is appended unencoded as its value.
            String url = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key;
            LogUtil.log("joinQQGroupNative: " + url);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);

            if (callback != null) {
                callback.onBack(1, "succ", null);
            }
            return true;
        }catch (Exception e) {
            e.printStackTrace();
            if(callback != null) {
                callback.onBack(-1, "未安装手Q或安装的版本不支持", null);
            }
        }

        return false;
    }
}
