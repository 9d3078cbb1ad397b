/*
 * Opens support features, such as the forum, customer service, web pages and account settings,
 * keeping at most one dialog open at a time. showSupport(MenuItem) turns a menu item into a URL, a
 * full-screen flag and an OAuth flag. Forum items may instead launch an installed companion app,
 * and customer-service items are rewritten into web items. It then validates the URL, releases any
 * open dialog, appends OAuth parameters when required and picks a title from the URL text. It
 * builds either an AccountWebDialog or a WebPageDialog, which becomes currentDialog. The
 * SupportFeature overload only converts a feature into a MenuItem and delegates.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.login.AccountManager;
import com.welvaren.sdk.base.oauth.OauthHelper;
import com.welvaren.sdk.base.util.AppUtil;
import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.sdk.support.model.ForumsData;
import com.welvaren.sdk.support.model.MenuIdMapper;
import com.welvaren.sdk.support.model.MenuItem;
import com.welvaren.sdk.support.model.SupportFeature;
import com.welvaren.sdk.support.model.WebMenuData;

import java.util.List;

public class SupportManager {
    private final String TAG = SupportManager.class.getSimpleName();
    /**
     * The one open dialog; replaced by each successful showSupport and cleared by dismissCurrent.
     */
    private SupportPresenter currentDialog;
    private static SupportManager instance;
    /**
     * Shared by every dialog this manager creates.
     */
    private DialogInterface.OnDismissListener dismissListener = new SupportDismissListener(this);

    /**
     * Lazily created singleton; the lock is taken only while the instance is still null.
     */
    public static SupportManager getInstance() {
        if (instance == null) {
            synchronized (SupportManager.class) {
                if (instance == null) {
                    instance = new SupportManager();
                }
            }
        }
        return instance;
    }

    /**
     * 跳转到社区详情页面
     *
     * @param mContext
     * @param data
     */
    private void openForumsDetail(Context mContext, ForumsData data) {
        Intent intent = new Intent("com.m4399.gamecenter.action.FORUMS_DETAILS");
        intent.setPackage("com.m4399.gamecenter");
        // The intent targets a single package, so when no activity there resolves it, the method
        // returns without opening anything.
        List<ResolveInfo> list = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        if (list.size() == 0) {
            return;
        }
        intent.putExtra("client_id", data.clientId);
        if (!"".equals(data.forumsId) && data.forumsId != null) {
            // forumsId must be numeric: Integer.parseInt otherwise throws NumberFormatException,
            // which the caller catches and reports as acm_quanzi_failed.
            intent.putExtra("forums_id", Integer.parseInt(data.forumsId));
        }
        intent.putExtra("uid", data.uid);
        intent.putExtra("access_token", data.accessToken);
        mContext.startActivity(intent);
    }

    /**
     * 检测url是否合法
     *
     * @param url
     * @return true: 合法, false: 不合法
     */
    private boolean isValidUrl(String url) {
        if (url == null || url.trim().length() == 0 ||
                url.trim().equalsIgnoreCase("http://") ||
                url.trim().equalsIgnoreCase("https://")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 根据菜单项类型显示对应的dialog
     * 目前只有两种：微社区(对接app)、其他
     *
     * @param context
     * @param menu
     */
    public void showSupport(Context context, MenuItem menu) {
        if (menu != null) {
            String url = "";
            String title = "";
            boolean allScreen = false;    // 是否全屏显示
            boolean isNotice = false;

            int isOauth = 0; //0表示不走oauth流程
            OauthHelper.init();
            if ("SHOW_SOCIETY".equals(menu.type)) {
                // With the app installed, the item never reaches the web path: temporary accounts
                // get a bind prompt, and others open the app's forum page.
                if (AppUtil.isGameCenterInstalled(context)) { // 在打开微社区之前需要检测是否有安装app
                    //微社区临时账号功能
                    boolean isTempAccount = AccountManager.getInstance().getAccount().isTemporary();
                    if (isTempAccount) {
                        EventReporter.report(context, "assi", "acm_quanzi_bind_temp", "");
                        WelvarenSDK.getInstance().notifyChanged("base", "showBindTemp", null);
                        return;
                    }
                    EventReporter.report(context, "assi", "acm_quanzi", "");
                    ForumsData data = (ForumsData) menu.data;
                    try {
                        openForumsDetail(context, data);
                    } catch (Exception e) {
                        EventReporter.report(context, "assi", "acm_quanzi_failed", "");
                        e.printStackTrace();
                    }

                    return;
                } else { //没有安装app, 获取到微社区的网页版url,之后按照web处理
                    EventReporter.report(context, "assi", "acm_quanzi_web", "");
                    // Without the app, the forum's web URL is shown full screen with OAuth;
                    // menu.type stays SHOW_SOCIETY, so the SHOW_WEB block below leaves these
                    // values alone.
                    allScreen = true; // 微社区应该是全屏显示
                    isOauth = 1;
                    url = ((ForumsData) menu.data).webUrl;
                }
            }

            // These blocks are separate ifs rather than else-ifs, so a SHOW_OCS item rewritten to
            // SHOW_WEB here is then handled by the SHOW_WEB block, with OAuth on and normal size.
            if ("SHOW_OCS".equals(menu.type)) {
                menu.type = "SHOW_WEB";
                WebMenuData webMenu = new WebMenuData();
                menu.data = webMenu;
                webMenu.url = AccountManager.baseUrl + "kefu/ser";
                webMenu.needOauth = 1;
                webMenu.fullScreen = 0;
                url = AccountManager.baseUrl + "kefu/ser";
            }
            if ("SHOW_WEB".equals(menu.type)) {

                if (menu != null) {
                    // Menu ids with a mapped key report an event named after that key without its
                    // assi_menu_ prefix.
                    if(MenuIdMapper.getMenuKey(menu.id)!= null) {
                        EventReporter.report(context, "assi", "acm_" + MenuIdMapper.getMenuKey(menu.id).replace("assi_menu_", ""), "");
                    }
                }

                WebMenuData webMenu = (WebMenuData) menu.data;
                url = webMenu.url;
                isOauth = webMenu.needOauth;
                allScreen = (webMenu.fullScreen == 1);
            }

            if (!this.isValidUrl(url)) {
                SdkLog.logError(TAG, "checkUrl , url is illegal");
                return;
            }

            // Any previous dialog is hidden and released before a new one is built.
            if (currentDialog != null) {
                currentDialog.hideLoading();
                currentDialog.release();
                currentDialog = null;
            }
            url = url.trim();
            // 需要 oauth 时在链接后拼接参数
            String requestUrl = url;
            if (isOauth != 0) {
                requestUrl = url + (url.indexOf("?") < 0 ? "?" : "&") + SupportFeatureManager.getInstance().buildParams();
            }
            SdkLog.logInfo(TAG, "showWeb, url is " + requestUrl);
            // Title matching uses the trimmed URL without the OAuth parameters; the first matching
            // rule wins, so a URL containing both /gift and /kefu/ser is titled as a gift page.
            if (url.contains("mycenter/main")) {
                title="帐号设置";
                DialogOptions dialog = new DialogOptions(context, title, allScreen, isNotice);
                currentDialog = new AccountWebDialog(context, dialog, dismissListener, requestUrl);
                currentDialog.showLoading();
            } else {
                if (url.contains("/gift")) {
                    title = "游戏礼包";
                } else if (url.contains("bbs.gamesdk.example") || url.contains("open_youxiquan")) {
                    title = "游戏论坛";
                } else if (url.contains("/notice/home")) {
                    title = "公告";
                    // Only the notice page sets isNotice, which is passed on to DialogOptions.
                    isNotice = true;
                } else if (url.contains("/strategy/home")) {
                    title = "游戏攻略";
                } else if (url.contains("/kefu/faq")) {
                    title = "常见问题";
                } else if (url.contains("/kefu/ser")) {
                    title = "客服中心";
                }else{
                    title = "游戏官网";
                }

                DialogOptions dialog = new DialogOptions(context, title, allScreen, isNotice);
                currentDialog = new WebPageDialog(context, dialog, dismissListener, requestUrl);
                currentDialog.showLoading();
            }
        }
    }

    /**
     * 以 SupportFeatureManager 的功能项显示：action 即菜单类型，网页参数转为 WebMenuData（带 oauth 参数）
     */
    public void showSupport(Context context, SupportFeature feature) {
        // Forum features carry the current account's uid and token; every other action becomes a
        // web item with OAuth on, shown full screen only when openMode is 2.
        MenuItem menu = new MenuItem();
        menu.id = feature.id;
        menu.type = feature.action;
        if ("SHOW_SOCIETY".equals(feature.action)) {
            ForumsData forums = new ForumsData();
            forums.clientId = WelvarenSDK.getClientId();
            forums.uid = AccountManager.getInstance().getAccount().uid;
            forums.accessToken = AccountManager.getInstance().getAccount().accessToken;
            forums.webUrl = feature.params.url;
            menu.data = forums;
        } else {
            WebMenuData web = new WebMenuData();
            web.url = feature.params.url;
            web.needOauth = 1;
            web.fullScreen = feature.params.openMode == 2 ? 1 : 0;
            menu.data = web;
        }
        showSupport(context, menu);
    }

    public void dismissCurrent() {
        // Does nothing when no dialog is open; unlike showSupport, this path does not call
        // hideLoading before release.
        if (currentDialog != null) {
            currentDialog.release();
            currentDialog = null;
        }
    }

    public SupportPresenter getCurrentDialog() {
        return currentDialog;
    }
}
