/*
 * Routes navigation in an account web page hosted by AccountWebViewClient's dialog. When a page on
 * the account URL finishes loading, it updates the bind status for bindAccount pages and releases
 * the dialog, unless a reload is pending. Each URL load is tested against a fixed chain of schemes
 * and query markers. Matched URLs are handled natively through dialogs, SDK notifications, a
 * preference flag or a dialog release, and any other URL goes to the parent client. The dialog's
 * pendingReload flag is shared state: the bindAccount branch here sets it, and that blocks the
 * release in onPageFinished.
 */
package com.welvaren.sdk.support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.AccountManager;
import com.welvaren.sdk.base.login.AuthenticateHelper;
import com.welvaren.sdk.base.ui.PromptDialog;
import com.welvaren.sdk.base.util.SdkLog;

class AccountWebViewClient extends SupportWebViewClient {

    final AccountWebDialog dialog;

    public AccountWebViewClient(AccountWebDialog dialog, SupportPresenter presenter) {
        super(presenter);
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Runs only for account URLs and only while no reload is pending, so after an intercepted
        // bindAccount URL later page loads neither update the bind status nor release the dialog
        // again.
        if (url.startsWith(AccountManager.accountUrl) && !dialog.pendingReload) {
            if (url.contains("action=bindAccount")) {
                dialog.updateBindStatus(view.getContext(), url);
            }
            dialog.release();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        SdkLog.logInfo(dialog.TAG, "shouldOverrideUrlLoading, url = " + url);
        Context ct = view.getContext();

        // The first matching test wins, so a URL that carries both the need_bind markers and
        // action=bindAccount takes the need_bind branch; each matched branch returns true, so the
        // WebView does not load these URLs itself.
        if (url.endsWith("4399://bindphone_close")) {
            SharedPreferences sharedPreferences = ct.getSharedPreferences("welvaren_infos", Context.MODE_PRIVATE);
            // commit() writes synchronously, so the "1" flag is stored before the dialog is
            // released.
            sharedPreferences.edit().putString("bindphonecancel", "1").commit();
            dialog.release();
        } else if (url.contains("welvaren://bind_4399")) {
            WelvarenSDK.getInstance().notifyChanged("base", "showBindTemp", null);
        } else if (url.contains("need_bind=1") && url.contains("game_bind_suid=") && url.contains("game_user=")) {
            WelvarenSDK.getInstance().notifyChanged("base", "showBindTemp", null);
            dialog.release();
        } else if (url.endsWith("welvaren://bind_phone")) {
            final Context context = view.getContext();
            AlertDialog.Builder build = new AlertDialog.Builder(context);
            build.setMessage("您已经绑定了手机！");
            build.setTitle("提示");
            build.setPositiveButton("确定", new BindPhoneConfirmListener(this, view));
            build.create().show();
            return true;
        } else if (url.startsWith("welvaren://logout")) {
            PromptDialog promptDialog = new LogoutPromptDialog(this, ct, ct);
            promptDialog.setContent("温馨提示", "注销帐号后会退出游戏，您确定要注销吗？", "确定", "取消");
            promptDialog.setButtonCount(2);
            promptDialog.setCancelable(true);
            promptDialog.show();
        } else if (url.contains("m_type=change_pwd")) {
            PromptDialog promptDialog = new PasswordChangedPromptDialog(this, ct, view);
            promptDialog.setContent("温馨提示", "密码修改成功，需要重新登录才能生效。", "确定", "");
            promptDialog.setButtonCount(1);
            promptDialog.setTextColors(-16777216, -9519100, -16711936);
            promptDialog.setCancelable(false);
            promptDialog.show();
            return true;
        } else if (url.contains("action=bindAccount")) {
            // Set before release so the matching onPageFinished skips its own updateBindStatus and
            // release.
            dialog.pendingReload = true;
            dialog.updateBindStatus(ct, url);
            dialog.release();
        } else if (url.contains("/mycenter/main/to_authenticate")) {
            AuthenticateHelper.show(view.getContext());
        } else {
            // Unmatched URLs get the parent's handling, and its return value decides whether the
            // WebView loads them.
            return super.shouldOverrideUrlLoading(view, url);
        }
        return true;

    }

}
