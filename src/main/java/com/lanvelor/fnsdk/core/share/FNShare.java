/*
 * Loads share plugins once by reflection, trying one class per tag and keeping only those that
 * exist, then routes each share target to the first plugin that supports it. A share either goes
 * straight to one target or shows a Dialog listing the supported targets and shares after a click.
 * The extra plugin features (isSurportFunc, invoke and onActivityResult) are not part of
 * FNShareApi, so they are found by reflection on each plugin and skipped where missing. Only init
 * fills the plugin list; before it runs, no target is supported.
 */
package com.lanvelor.fnsdk.core.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享入口：init 时加载分享插件 com.lanvelor.fnsdk.share.[插件Tag].FNShareImpl，
 * 分享时由支持该平台的插件完成分享并回调
 */
public class FNShare {
    private static final String TAG = "FNShare";
    /**
     * Order matters: when several plugins support a target, the one whose tag comes first wins.
     */
    private static final String[] PLUGIN_TAGS = {"tencent", "wechat", "weibo"};

    private static FNShare sInstance;
    private final List<FNShareApi> mApis = new ArrayList<FNShareApi>();
    private boolean mLoaded = false;

    private FNShare() {
    }

    public static synchronized FNShare getInstance() {
        if (sInstance == null) {
            sInstance = new FNShare();
        }
        return sInstance;
    }

    private void loadPlugins() {
        if (mLoaded) {
            return;
        }
        // The flag is set before the loop, so a plugin missing on the first init is not looked up
        // again later.
        mLoaded = true;
        for (String tag : PLUGIN_TAGS) {
            String clsName = "com.lanvelor.fnsdk.share." + tag + ".FNShareImpl";
            try {
                // A missing class, or one that is not an FNShareApi, is skipped; newInstance needs
                // a public no-argument constructor.
                mApis.add((FNShareApi) Class.forName(clsName).newInstance());
                Log.i(TAG, "分享插件: " + clsName);
            } catch (Throwable e) {
                // 未接入该插件
            }
        }
    }

    public void init(Activity activity) {
        loadPlugins();
        for (FNShareApi api : mApis) {
            // Every loaded plugin is initialised again on each call to init.
            api.init(activity);
        }
    }

    public void release(Activity activity) {
        for (FNShareApi api : mApis) {
            api.release(activity);
        }
    }

    /** 所有插件支持分享到的平台 */
    public List<String> getSurportList() {
        // Merges the targets of all plugins, keeping first-seen order and dropping duplicates.
        List<String> list = new ArrayList<String>();
        for (FNShareApi api : mApis) {
            for (String shareTo : api.getSurportList()) {
                if (!list.contains(shareTo)) {
                    list.add(shareTo);
                }
            }
        }
        return list;
    }

    private FNShareApi findApi(String shareTo) {
        for (FNShareApi api : mApis) {
            if (api.isSurport(shareTo)) {
                return api;
            }
        }
        return null;
    }

    /** 直接分享到 shareTo */
    public void share(Activity activity, String shareTo, FNShareItem item, FNShareListener listener) {
        // An unsupported target and a failed pre-check each report onFail with their own message;
        // the plugin's share runs only when both pass.
        FNShareApi api = findApi(shareTo);
        if (api == null) {
            if (listener != null) {
                listener.onFail(item, "不支持分享到 " + shareTo);
            }
            return;
        }
        if (!api.checkShare(shareTo)) {
            if (listener != null) {
                listener.onFail(item, "无法分享到 " + shareTo);
            }
            return;
        }
        api.share(activity, shareTo, item, listener);
    }

    public void share(Activity activity, List<String> shareToList, FNShareItem item, FNShareListener listener) {
        share(activity, shareToList, item, null, listener);
    }

    /**
     * 弹出 shareToList 中插件支持的平台供选择，选中后由插件分享
     */
    public void share(final Activity activity, List<String> shareToList, final FNShareItem item,
            final FNShareDialogListener dialogListener, final FNShareListener listener) {
        // Keeps only supported targets, without duplicates, in input order: ["a","x","a"] with
        // only "a" supported gives ["a"].
        final List<String> targets = new ArrayList<String>();
        if (shareToList != null) {
            for (String shareTo : shareToList) {
                if (findApi(shareTo) != null && !targets.contains(shareTo)) {
                    targets.add(shareTo);
                }
            }
        }
        // A null activity or no usable target reports failure to both listeners and shows nothing.
        if (activity == null || targets.isEmpty()) {
            String msg = activity == null ? "activity must not null" : "没有支持的分享平台: " + shareToList;
            Log.e(TAG, msg);
            if (dialogListener != null) {
                dialogListener.onShowFail(item, msg);
            }
            if (listener != null) {
                listener.onFail(item, msg);
            }
            return;
        }

        final Dialog dialog = new Dialog(activity);
        dialog.setTitle("分享到");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (final String shareTo : targets) {
            final FNShareApi api = findApi(shareTo);
            Button button = new Button(activity);
            // The button text falls back to the raw target when the plugin gives no name, and an
            // icon, if present, is drawn on the left.
            String name = api.getName(shareTo);
            button.setText(name == null ? shareTo : name);
            Bitmap icon = api.getIcon(shareTo);
            if (icon != null) {
                button.setCompoundDrawablesWithIntrinsicBounds(
                        new BitmapDrawable(activity.getResources(), icon), null, null, null);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogListener != null) {
                        // onClickShareTo fires before the check, so it is reported even when the
                        // check fails and the dialog stays open.
                        dialogListener.onClickShareTo(shareTo, item);
                    }
                    // 检查不通过（如未安装客户端）时，留在列表选择其它方式
                    if (!api.checkShare(shareTo)) {
                        return;
                    }
                    dialog.dismiss();
                    api.share(activity, shareTo, item, listener);
                }
            });
            layout.addView(button);
        }
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        // Cancelling, for example with back or an outside touch, notifies both listeners; the
        // dismiss after a button click is not a cancel and does not.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (dialogListener != null) {
                    dialogListener.onCancel(item);
                }
                if (listener != null) {
                    listener.onCancel(item);
                }
            }
        });
        dialog.show();
        if (dialogListener != null) {
            dialogListener.onShowSucc(item);
        }
    }

    /** 插件的扩展功能（如QQ插件的 loginQQ、logoutQQ） */
    public boolean isSurportFunc(String funcName) {
        return findFuncApi(funcName) != null;
    }

    public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        FNShareApi api = findFuncApi(funcName);
        if (api == null) {
            return false;
        }
        try {
            // The plugin's invoke must be public with exactly these parameter types; a null return
            // fails unboxing and, like any reflection error, gives false.
            Method method = api.getClass().getMethod("invoke", Activity.class, String.class,
                    SsjjFNParams.class, SsjjFNListener.class);
            return (Boolean) method.invoke(api, activity, funcName, params, listener);
        } catch (Exception e) {
            Log.e(TAG, "invoke " + funcName + ": " + e);
            return false;
        }
    }

    private FNShareApi findFuncApi(String funcName) {
        for (FNShareApi api : mApis) {
            try {
                // Plugins are asked in order; those without the method, or that return null, are
                // passed over.
                Method method = api.getClass().getMethod("isSurportFunc", String.class);
                if ((Boolean) method.invoke(api, funcName)) {
                    return api;
                }
            } catch (Exception e) {
                // 该插件没有扩展功能
            }
        }
        return null;
    }

    /** 插件的 onActivityResult（如QQ登录 requestCode 11101） */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (FNShareApi api : mApis) {
            try {
                // Every plugin receives the result, not only the one that started the activity;
                // plugins without the method are skipped quietly, and other errors are logged.
                Method method = api.getClass().getMethod("onActivityResult", int.class, int.class, Intent.class);
                method.invoke(api, requestCode, resultCode, data);
            } catch (NoSuchMethodException e) {
                // 该插件不处理
            } catch (Exception e) {
                Log.e(TAG, "onActivityResult: " + e);
            }
        }
    }
}
