/*
 * Bridges game share requests to the FNShare and ShareStat singletons and turns their listener
 * events into FNBack calls. shareStat, shareTo and shareToList each run checkShareParam first.
 * That check rejects a null map or a blank shareType, and fills blank uid, roleId, roleName and
 * serverId from SsjjFNLogManager inside the caller's own FNParam. The validated map is then copied
 * into an FNShareItem through a JSON round trip. That item goes to the share library together with
 * the activity from FNSDK.getActivity. Final share results reach the callback as 1, -1 or -2, and
 * shareToList can also forward share-dialog events with the codes in FuncCode.ShareStateCode.
 */
package com.lanvelor.fnsdk.lib.impl;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.share.FNShare;
import com.lanvelor.fnsdk.core.share.FNShareDialogListener;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.lanvelor.fnsdk.core.share.ShareStat;
import com.lanvelor.fnsdk.lib.core.ApiClass;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

import java.util.List;

public class FuncShare extends ApiClass {
    /**
     * Initialises the FNShare singleton with the caller's activity and reports 1 after that call
     * returns.
     */
    public void init(final FNParam param, final FNBack callback) {
        Activity activity = FNSDK.getActivity(param);
        FNShare.getInstance().init(activity);

        if(callback != null) {
            callback.onBack(1, "succ", null);
        }
    }

    /**
     * Releases FNShare for the caller's activity and reports 1 after that call returns.
     */
    public void release(final FNParam param, final FNBack callback) {
        Activity activity = FNSDK.getActivity(param);
        FNShare.getInstance().release(activity);

        if(callback != null) {
            callback.onBack(1, "succ", null);
        }
    }

    //----------------------------------分享-------------------------------------------

    /**
     * 分享统计
     * @param item
     * <pre>
     * {@code
     *  // shareType为分享账号类型(见 天宫SDK 统计系统)
     *      {
                "shareType": [shareType],
                "uid": [玩家uid],
                "roleId": [玩家游戏角色Id],
                "roleName": [玩家游戏角色名],
            }
        }
     * </pre>
     */
    public void shareStat(final FNParam item, final FNBack callback) {
        // checkShareParam returns null when the request is valid, and isEmpty(null) is true, so
        // only a non-blank error message takes this branch.
        String err = checkShareParam(item);
        if(!isEmpty(err)) {
            if(callback != null) {
                // The failure ack is a JSON copy of the request as given, because both error cases
                // return before any default is filled; with a null request it stays empty.
                FNParam pAck = new FNParam();
                if(item != null) {
                    pAck.fromJson(item.toJson());
                }
                callback.onBack(-1, "分享失败 " + err, pAck);
            }
            return;
        }

        Activity activity = FNSDK.getActivity(item);
        FNShareItem shareItem = new FNShareItem();
        // The JSON round trip builds a new FNShareItem from every key in the request, including
        // the defaults just filled.
        shareItem.fromJson(item.toJson());

        // status defaults to 0 when absent and goes to ShareStat as a separate argument.
        int status = item.get("status", 0);
        ShareStat.getInstance().shareStat(activity, shareItem, status);

        // Reports 1 unconditionally once the record has been handed to ShareStat.
        if(callback != null) {
            callback.onBack(1, "succ", null);
        }
    }

    /**
     * 获取支持分享的列表
     * @return List<String>
     */
    public List<String> getShareSupportList(FNParam params, final FNBack callback) {
        // Gives the same result as shareGetSupportList, which it calls directly.
        return shareGetSupportList(params, callback);
    }

    /**
     * 获取在该分享支持的列表
     * @return List<String>
     */
    public List<String> shareGetSupportList(FNParam params, final FNBack callback) {
        // The list is returned, and when a callback exists it is also sent under key "list" with
        // code 1.
        List<String> surportList = FNShare.getInstance().getSurportList();

        if(callback != null) {
            FNParam pAck = new FNParam();
            pAck.putObj("list", surportList);
            callback.onBack(1, "succ", pAck);
        }

        return surportList;
    }

    /**
     * 检查公共参数
     */
    private String checkShareParam(FNParam item) {
        // Returns a message for the first problem found, or null when the map is usable; only null
        // input and a blank shareType are errors.
        if (item == null) {
            return "参数不能为null";
        }
        if (isEmpty(item.get("shareType"))) {
            return "shareType不能为空";
        }

        // Blank fields here are defaults, not errors: each one is overwritten in the caller's
        // FNParam, so the change is still visible after the call. Example: {shareType: a, uid: "
        // "} passes, and uid becomes SsjjFNLogManager's current uid.
        if (isEmpty(item.get("uid"))) {
            item.put("uid", SsjjFNLogManager.getInstance().getUid());
        }

        if (isEmpty(item.get("roleId"))) {
            item.put("roleId", SsjjFNLogManager.getInstance().getRoleId());
        }

        if (isEmpty(item.get("roleName"))) {
            item.put("roleName", SsjjFNLogManager.getInstance().getRoleName());
        }

        if (isEmpty(item.get("serverId"))) {
            item.put("serverId", SsjjFNLogManager.getInstance().getServerId());
        }

        return null;
    }

    /**
     * Treats null, empty and whitespace-only strings alike.
     */
    private boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Shares to the single target named by the string under "shareTo", after the same validation
     * as shareStat, and reports the final result through the listener below.
     */
    public void shareTo(FNParam item, final FNBack callback) {
        String err = checkShareParam(item);
        if(!isEmpty(err)) {
            if(callback != null) {
                FNParam pAck = new FNParam();
                if(item != null) {
                    pAck.fromJson(item.toJson());
                }
                callback.onBack(-1, "分享失败 " + err, pAck);
            }
            return;
        }

        // Maps the share library's results to codes 1, -1 and -2, the ShareStateCode result
        // values. onFail drops the library's msg. Each ack is built from the item the library
        // passes back, or left empty if that item is null.
        FNShareListener listener = new FNShareListener() {
            @Override
            public void onSucceed(FNShareItem item) {
                if(callback != null) {
                    FNParam pAck = new FNParam();
                    if(item != null) {
                        pAck.fromJson(item.toJson());
                    }
                    callback.onBack(1, "分享成功", pAck);
                }
            }

            @Override
            public void onFail(FNShareItem item, String msg) {
                if(callback != null) {
                    FNParam pAck = new FNParam();
                    if(item != null) {
                        pAck.fromJson(item.toJson());
                    }
                    callback.onBack(-1, "分享失败", pAck);
                }
            }

            @Override
            public void onCancel(FNShareItem item) {
                if(callback != null) {
                    FNParam pAck = new FNParam();
                    if(item != null) {
                        pAck.fromJson(item.toJson());
                    }
                    callback.onBack(-2, "分享取消", pAck);
                }
            }
        };

        // shareTo is not checked here, so a missing key passes null to FNShare.share.
        String shareTo = item.get("shareTo");
        Activity activity = FNSDK.getActivity(item);
        FNShareItem shareItem = new FNShareItem();
        shareItem.fromJson(item.toJson());

        FNShare.getInstance().share(activity, shareTo, shareItem, listener);
    }

    /**
     * 分享
     * @param item
     * <pre>
     * {@code
     * // shareType为分享账号类型(见 天宫SDK 统计系统)
     *      {
                "shareType": [shareType],
                "uid": [玩家uid],
                "roleId": [玩家游戏角色Id],
                "roleName": [玩家游戏角色名],
                "shareToList": [分享到的列表, 也可放在 shareTo 或 list 下, 都没有时取支持的列表],
                "enableShareDialogCallback": [是否回调分享对话框事件, 默认true]
            }
        }
     * </pre>
     */
    public void shareToList(FNParam item, final FNBack callback) {
        String err = checkShareParam(item);
        if(!isEmpty(err)) {
            if(callback != null) {
                FNParam pAck = new FNParam();
                if(item != null) {
                    pAck.fromJson(item.toJson());
                }
                callback.onBack(-1, "分享失败 " + err, pAck);
            }
            return;
        }

        // Same result mapping as in shareTo.
        FNShareListener listener = new FNShareListener() {
            @Override
            public void onSucceed(FNShareItem item) {
                if(callback != null) {
                    FNParam pAck = new FNParam();
                    if(item != null) {
                        pAck.fromJson(item.toJson());
                    }
                    callback.onBack(1, "分享成功", pAck);
                }
            }

            @Override
            public void onFail(FNShareItem item, String msg) {
                if(callback != null) {
                    FNParam pAck = new FNParam();
                    if(item != null) {
                        pAck.fromJson(item.toJson());
                    }
                    callback.onBack(-1, "分享失败", pAck);
                }
            }

            @Override
            public void onCancel(FNShareItem item) {
                if(callback != null) {
                    FNParam pAck = new FNParam();
                    if(item != null) {
                        pAck.fromJson(item.toJson());
                    }
                    callback.onBack(-2, "分享取消", pAck);
                }
            }
        };


        // Defaults to true, so dialog events are forwarded unless the request sets the flag to
        // false.
        boolean enableShareDialogCallback = item.get("enableShareDialogCallback", true);
        FNShareDialogListener shareDialogListener = null;
        if(enableShareDialogCallback) {
            // Dialog events go to the same callback as the final result and carry codes 2 to 5, so
            // the callback can fire several times for one share; a receiver has to check the code
            // before treating a call as final.
            shareDialogListener = new FNShareDialogListener() {
                @Override
                public void onClickShareTo(String shareTo, FNShareItem item) {
                    if(callback != null) {
                        FNParam pAck = new FNParam();
                        if (item != null) {
                            pAck.fromJson(item.toJson());
                        }
                        // shareTo is put after the item is copied, so it overrides any shareTo key
                        // the item already had.
                        pAck.put("shareTo", shareTo);
                        callback.onBack(FuncCode.ShareStateCode.SHARE_DIALOG_ON_CLICK_SHARE_TO, "click " + shareTo, pAck);
                    }
                }

                @Override
                public void onCancel(FNShareItem item) {
                    if(callback != null) {
                        FNParam pAck = new FNParam();
                        if (item != null) {
                            pAck.fromJson(item.toJson());
                        }
                        callback.onBack(FuncCode.ShareStateCode.SHARE_DIALOG_ON_CANCEL_SHARE, "cancel share dialog", pAck);
                    }
                }

                @Override
                public void onShowSucc(FNShareItem item) {
                    if(callback != null) {
                        FNParam pAck = new FNParam();
                        if (item != null) {
                            pAck.fromJson(item.toJson());
                        }
                        callback.onBack(FuncCode.ShareStateCode.SHARE_DIALOG_ON_SHOW_SUCC, "show dialog succ", pAck);
                    }
                }

                @Override
                public void onShowFail(FNShareItem item, String msg) {
                    if(callback != null) {
                        FNParam pAck = new FNParam();
                        if (item != null) {
                            pAck.fromJson(item.toJson());
                        }
                        callback.onBack(FuncCode.ShareStateCode.SHARE_DIALOG_ON_SHOW_FAIL, "show dialog fail " + msg, pAck);
                    }
                }
            };
        }

        Activity activity = FNSDK.getActivity(item);
        FNShareItem shareItem = new FNShareItem();
        shareItem.fromJson(item.toJson());

        List<String> supportList = null;

        //获取分享列表, 依次尝试 shareToList、shareTo、list
        try {
            // The cast checks only that the value is a List, not the element types. A value of
            // another type, such as a plain string under shareTo, throws ClassCastException, which
            // is caught so that the next key is tried.
            supportList = (List<String>) item.getObj("shareToList");
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if(supportList == null) {
            try {
                supportList = (List<String>) item.getObj("shareTo");
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        if(supportList == null) {
            try {
                supportList = (List<String>) item.getObj("list");
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        // When none of the three keys holds a list, every supported target is offered.
        if(supportList == null) {
            supportList = FNShare.getInstance().getSurportList();
        }


        // The overload with a dialog listener is used only when the flag left that listener
        // non-null.
        if(shareDialogListener != null) {
            FNShare.getInstance().share(activity, supportList, shareItem, shareDialogListener, listener);
        } else {
            FNShare.getInstance().share(activity, supportList, shareItem, listener);

        }
    }
}
