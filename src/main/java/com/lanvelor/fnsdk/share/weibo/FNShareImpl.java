/*
 * Registers Weibo as the only share target and hands each share request to the WeiboShare
 * singleton. init keeps the activity and fills the support list and the name and icon maps, and
 * the getters answer from those collections. Before init, every target is unsupported and the name
 * and icon lookups return null. share rejects a null activity, a null item or an unsupported
 * target through listener.onFail. Otherwise it stores the content and listener on WeiboShare and
 * calls startToWBShareActivity.
 */
package com.lanvelor.fnsdk.share.weibo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.share.FNShareApi;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.lanvelor.fnsdk.core.share.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FNShareImpl implements FNShareApi {

    public static String TO_weibo = "weibo";

    // 支持分享到平台
    private final List<String> mSurportList = new ArrayList<String>();
    private final Map<String, String> mNames = new HashMap<String, String>();
    private final Map<String, Bitmap> mIcons = new HashMap<String, Bitmap>();

    private Activity mActivity = null;

    @Override
    public boolean isSurport(String shareTo) {
        return mSurportList.contains(shareTo);
    }

    @Override
    public List<String> getSurportList() {
        // Returns the field itself rather than a copy, and init clears and refills that same list.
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
        // 判断是否安装微博
        try {
            // When the package is missing, getPackageInfo throws; the empty catch swallows it, so
            // control falls through to the toast.
            if (mActivity.getPackageManager().getPackageInfo("com.sina.weibo", 0) != null) {
                return true;
            }
        } catch (Exception e) {
        }
        Toast.makeText(mActivity, "您未安装微博，请选择其它方式分享", Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public void init(Activity activity) {
        mActivity = activity;
        // Clearing first means repeated init calls still leave exactly one entry per target.
        mIcons.clear();
        mNames.clear();
        mSurportList.clear();

        mSurportList.add(TO_weibo);
        mNames.put(TO_weibo, "新浪微博");
        mIcons.put(TO_weibo, ShareUtil.getShareIcon(activity, TO_weibo));
    }

    @Override
    public void release(Activity activity) {
    }

    @Override
    public void share(Activity activity, String shareTo, FNShareItem item, FNShareListener listener) {
        if (activity == null || item == null || !isSurport(shareTo)) {
            if (listener != null) {
                listener.onFail(item, "不支持分享到 " + shareTo);
            }
            return;
        }
        // Keeps the latest activity, so checkShare shows its toast on the screen that made this
        // share request.
        mActivity = activity;
        WeiboShare.getInstance().setShareContent(item);
        WeiboShare.getInstance().setShareListener(listener);
        WeiboShare.getInstance().startToWBShareActivity(activity);
    }
}
