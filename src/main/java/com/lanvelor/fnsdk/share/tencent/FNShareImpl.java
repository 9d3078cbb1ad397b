/*
 * Implements sharing to QQ friends and QQ zone for the SDK's share framework. It also offers two
 * extra functions, loginQQ and logoutQQ, chosen by name. init must run first, because it sets the
 * supported targets with their names and icons. share checks the target and the item, initializes
 * TencentShare once, and downloads any thumbnail or image given as a URL. doShare then chooses a
 * link, image URL, local image or text share based on what the item holds. WrapShareListener
 * records start, succ, fail and cancel events and passes only the first outcome to the caller.
 */
package com.lanvelor.fnsdk.share.tencent;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.DownUtil;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.share.FNShareApi;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.lanvelor.fnsdk.core.share.ShareUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FNShareImpl implements FNShareApi {

    /**
     * Target keys that share accepts. doShare compares them ignoring case, but isSurport needs an
     * exact match.
     */
    public static String TO_friends = "qq_friends";
    public static String TO_zone = "qq_zone";

    private static final String FUNC_loginQQ = "loginQQ";
    private static final String FUNC_logoutQQ = "logoutQQ";
    /**
     * Names of the extra functions that invoke handles. isSurportFunc checks against this array.
     */
    private static final String[] FUNC_METHODS = {
        FUNC_loginQQ, FUNC_logoutQQ
    };

    // 支持分享到平台
    private final List<String> mSurportList = new ArrayList<String>();
    /**
     * Display names and icons keyed by target. They are filled together with the support list.
     */
    private final Map<String, String> mNames = new HashMap<String, String>();
    private final Map<String, Bitmap> mIcons = new HashMap<String, Bitmap>();

    private Activity mActivity = null;
    /**
     * TencentShare is initialized on the first share rather than in init, and only once per
     * instance.
     */
    private boolean isShareInit = false;
    /**
     * One toast is reused, so repeated checks update the message shown instead of stacking new
     * toasts.
     */
    private Toast mToast;

    private void reset() {
        mIcons.clear();
        mNames.clear();
        mSurportList.clear();
    }

    private void addSurportList(String shareTo, String name) {
        mSurportList.add(shareTo);
        mNames.put(shareTo, name);
        // The icon lookup uses mActivity, so init sets it before any targets are added.
        mIcons.put(shareTo, ShareUtil.getShareIcon(mActivity, shareTo));
    }

    public boolean isSurportFunc(String funcName) {
        boolean ret = false;
        for (String type : FUNC_METHODS) {
            // Ignores case, so "LOGINQQ" also counts as supported.
            if (type.equalsIgnoreCase(funcName)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Returns true only for the two extra functions. The login result goes to listener, while
     * logout reports nothing back.
     */
    public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        boolean ret = false;

        //处理扩展api
        if (funcName.equalsIgnoreCase(FUNC_loginQQ)) {
            TencentLogin.getInstance().login(activity, listener);
            ret = true;
        } else if (funcName.equalsIgnoreCase(FUNC_logoutQQ)) {
            TencentLogin.getInstance().logout(activity);
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean isSurport(String shareTo) {
        // The list is empty until init has run, so every target is unsupported before that.
        return mSurportList.contains(shareTo);
    }

    @Override
    public List<String> getSurportList() {
        // Returns the held list itself, so callers see the changes a later init makes.
        return mSurportList;
    }

    @Override
    public Bitmap getIcon(String shareTo) {
        return mIcons.get(shareTo);
    }

    @Override
    public String getName(String shareTo) {
        return mNames.get(shareTo);
    }

    @Override
    public boolean checkShare(String shareTo) {
        // Returns false and shows a toast when the QQ app is not installed. mActivity must already
        // be set by init or share.
        boolean ret = false;
        // 判断是否安装QQ
        if (!hasInstallApp()) {
            if (mToast == null) {
                mToast = Toast.makeText(mActivity, "您未安装QQ，请选择其它方式分享", Toast.LENGTH_SHORT);
                mToast.show();
            } else {
                mToast.setText("您未安装QQ，请选择其它方式分享");
                mToast.setDuration(Toast.LENGTH_SHORT);
                mToast.show();
            }
        } else {
            ret = true;
        }
        return ret;
    }

    private boolean hasInstallApp() {
        PackageManager pm = mActivity.getPackageManager();
        try {
            // getPackageInfo throws when the package is absent. That exception is caught, so it
            // counts as not installed.
            PackageInfo info = pm.getPackageInfo("com.tencent.mobileqq", PackageManager.GET_PERMISSIONS);
            if (info != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void init(Activity activity) {
        this.mActivity = activity;
        // Drops the toast tied to the previous activity, so checkShare creates a new one for this
        // activity.
        this.mToast = null;

        // Clears the earlier lists, so calling init again does not duplicate targets.
        reset();

        addSurportList(TO_friends, "QQ好友");
        addSurportList(TO_zone, "QQ空间");
    }

    @Override
    public void release(Activity activity) {
    }

    @Override
    public void share(final Activity activity, final String shareTo,
            final FNShareItem item, final FNShareListener listener) {
        if (activity == null) {
            if (listener != null) {
                listener.onFail(item, "activity must not null");
            }
            return;
        }
        // Replaces the stored activity, so later events and toasts use the latest caller.
        this.mActivity = activity;
        if (!isSurport(shareTo)) {
            if (listener != null) {
                listener.onFail(item, "不支持分享到 " + shareTo);
            }
            return;
        }

        // Every failure before TencentShare is reached is reported through onFail and stops the
        // share.
        if (item == null) {
            if (listener != null) {
                listener.onFail(item, "参数有误 item = " + item);
            }
            return;
        }

        if (!isShareInit) {
            // qqAppId is read at the first share only, so a later change has no effect on this
            // instance.
            TencentShare.getInstance().init(mActivity, FNShareConfig.qqAppId);
            isShareInit = true;
        }

        // 检测图标是否下载
        final List<String> urls = new ArrayList<String>();
        // Only URL paths are downloaded. Local paths go to doShare as they are.
        if (DownUtil.isUrl(item.thumbPath)) {
            urls.add(item.thumbPath);
        }
        if (DownUtil.isUrl(item.imagePath)) {
            urls.add(item.imagePath);
        }

        if (urls.size() > 0) {
            // 有需要下载的URL地址
            DownUtil.showProgress(activity, "准备分享...");
            // On success, each URL field of the item is replaced in place by the local path that
            // DownUtil maps it to.
            DownUtil.download(urls, new SsjjFNListener() {

                @Override
                public void onCallback(int code, String msg, SsjjFNParams data) {
                    // The progress dialog is hidden on both outcomes, before the share starts or
                    // the failure is reported.
                    DownUtil.hideProgress();
                    if (code == 0) {
                        item.thumbPath = data.get(item.thumbPath);
                        item.imagePath = data.get(item.imagePath);
                        doShare(activity, shareTo, item, listener);
                    } else {
                        // If the download fails, the caller gets DownUtil's message and nothing is
                        // shared.
                        LogUtil.e("下载图片失败: " + urls.toString());
                        if (listener != null) {
                            listener.onFail(item, msg);
                        }
                    }
                }
            });
        } else {
            doShare(activity, shareTo, item, listener);
        }
    }

    private void doShare(Activity activity, String shareTo,
            FNShareItem item, FNShareListener listener) {
        ShareStyle shareStyle = null;
        ShareTarget shareTarget = null;
        // An unknown target leaves shareTarget null. The item is still classified, and the failure
        // is reported at the end.
        if (shareTo.equalsIgnoreCase(TO_friends)) {
            shareTarget = ShareTarget.QQ;
        } else if (shareTo.equalsIgnoreCase(TO_zone)) {
            shareTarget = ShareTarget.QQZONE;
        }
        // 参数检测，首选分享网页，其次是图片，最后是文字，判断分享类型
        if (isNotEmpty(item.link)) {
            // 分享网页
            item.shareType = "link";
            // A link takes priority over every other field. For example, an item with both link
            // and imagePath is shared as a web page.
            shareStyle = ShareStyle.LINK;
            if (isNotEmpty(item.thumbPath)) {
                File file = new File(item.thumbPath);
                // A missing local thumbnail is blanked instead of failing the share, so the link
                // is still shared without it.
                if (!file.exists()) {
                    String msg = "缩略图thumbPath不存在："
                            + item.thumbPath
                            + "，已置空";
                    LogUtil.e(msg);
                    item.thumbPath = "";
                }
            }
        } else if (isNotEmpty(item.imageUrl)) {
            // An image URL comes second. Unlike the other branches, this one does not set
            // shareType.
            shareStyle = ShareStyle.IMAGEURL;
        } else if (isNotEmpty(item.imagePath)) {
            // 分享图片
            item.shareType = "image";
            shareStyle = ShareStyle.IMAGE;
        } else if (isNotEmpty(item.desc)) {
            // 分享文本
            item.shareType = "text";
            // Text shares use desc when it is present and title otherwise. Both use the TEXT
            // style.
            shareStyle = ShareStyle.TEXT;
        } else if (isNotEmpty(item.title)) {
            // 分享文本
            item.shareType = "text";
            shareStyle = ShareStyle.TEXT;
        } else {
            // An item with none of link, imageUrl, imagePath, desc or title fails here.
            if (listener != null) {
                listener.onFail(item, "参数值不完整：" + item);
            }
            return;
        }

        if (shareTarget != null) {
            LogUtil.i("start send \n" + item);
            // Wrapped so the start event gets a matching succ, fail or cancel event and the caller
            // hears only one outcome.
            WrapShareListener listeners = new WrapShareListener(shareTo, listener);
            // The event value is shareType followed by "#start", for example "link#start".
            SsjjFNLogManager.getInstance().sendEvent(mActivity, "share", shareTo,
                    (item == null ? "" : item.shareType) + "#start");
            TencentShare.getInstance().openTCEntryActivityAndShare(activity, item, shareTarget, shareStyle,
                    listeners);
        } else {
            if (listener != null) {
                listener.onFail(item, "不支持分享到：" + shareTo);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("on tencent onActivityResult");
        // Forwards activity results to TencentLogin for the loginQQ flow.
        TencentLogin.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Records an event for every outcome but lets only the first of onSucceed, onFail or onCancel
     * reach the caller.
     */
    private class WrapShareListener implements FNShareListener {

        boolean hasCall = false;
        FNShareListener listener;
        String shareTo;

        WrapShareListener(String shareTo, FNShareListener listener) {
            this.listener = listener;
            this.shareTo = shareTo;
            this.hasCall = false;
        }

        @Override
        public void onSucceed(FNShareItem item) {
            SsjjFNLogManager.getInstance()
                    .sendEvent(mActivity, "share", shareTo,
                            (item == null ? "" : item.shareType) + "#succ");

            if (!hasCall && listener != null) {
                listener.onSucceed(item);
            }
            hasCall = true;
        }

        @Override
        public void onFail(FNShareItem item, String errMsg) {
            SsjjFNLogManager.getInstance()
                    .sendEvent(mActivity, "share", shareTo,
                            (item == null ? "" : item.shareType) + "#fail");

            if (!hasCall && listener != null) {
                listener.onFail(item, errMsg);
            }
            hasCall = true;
        }

        @Override
        public void onCancel(FNShareItem item) {
            SsjjFNLogManager.getInstance()
                    .sendEvent(mActivity, "share", shareTo,
                            (item == null ? "" : item.shareType) + "#cancel");
            if (!hasCall && listener != null) {
                listener.onCancel(item);
            }
            hasCall = true;
        }

    }

    private boolean isNotEmpty(String str) {
        // A string of only whitespace counts as empty, so such a title is not shared.
        return str != null && str.trim().length() > 0;
    }
}
