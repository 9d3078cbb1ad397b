/*
 * Shows the account-settings web page inside a SupportPresenter and broadcasts account events to
 * the rest of the SDK. The constructor stores the URL, then builds a WebViewDialog driven by an
 * AccountWebViewClient, which receives this object in both of its arguments. The remaining methods
 * send named notifications to the "all" target through WelvarenSDK.notifyChanged, or restart the
 * app.
 */
package com.welvaren.sdk.support;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.welvaren.sdk.CrashReporter;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.sdk.base.util.SdkLog;

import java.util.Calendar;

public class AccountWebDialog extends SupportPresenter {

    final String TAG = AccountWebDialog.class.getSimpleName();
    private String url = "";
    boolean pendingReload;

    void onPasswordChanged(Context context) {
        WelvarenSDK.getInstance().notifyChanged("all", "changePswSuccess", null);
    }

    private static void onBindSuccess(Context context, Bundle bundle) {
        WelvarenSDK.getInstance().notifyChanged("all", "bindUserSuccess", bundle);
    }

    /**
     * Reads the URL's query parameters: an error_code key means the account was already bound.
     * Otherwise bind_account is copied to username and the whole bundle is broadcast as
     * bindUserSuccess. A toast shows the outcome in both cases.
     */
    void updateBindStatus(Context context, String url) {
        String result = "绑定成功！";
        Bundle bundle = MessageUtil.parseParams(url);

        if (bundle.containsKey("error_code")) {
            result = "绑定失败！此账户已经被绑定过。";
        } else {
            bundle.putString("username", bundle.getString("bind_account"));
            onBindSuccess(context, bundle);
            hideLoading();
        }

        Toast toast = Toast.makeText(context, result, Toast.LENGTH_SHORT);
        toast.show();
    }

    public AccountWebDialog(Context context, DialogOptions dialog, DialogInterface.OnDismissListener listener, String url) {
        super(context, dialog, listener);
        // Must be set before restoreText(), which loads this URL.
        this.url = url;
        restoreText();
    }

    /**
     * Schedules the app's launch intent 1000 ms ahead with AlarmManager, then kills the current
     * process so the alarm starts the app again; any failure, such as a missing launch intent, is
     * reported through CrashReporter and the process keeps running.
     */
    final void restartApp(Context context) {
        SdkLog.logInfo("GameSDK", "reboot");
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + 1000L, restartIntent);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.report(ex);
        }
    }

    final void logout() {
        WelvarenSDK.getInstance().notifyChanged("all", "logout", new Bundle());
    }

    private void restoreText() {
        WebViewDialog dialog = new WebViewDialog(context);

        dialog.setWebViewClient(new AccountWebViewClient(this, this));
        // Reuses the title already held by the presenter's view.
        dialog.setPageTitle(view.getTitle());

        // The page is installed in the presenter before loading starts.
        this.updatePage(dialog, true);
        dialog.loadUrl(url);
    }

}
