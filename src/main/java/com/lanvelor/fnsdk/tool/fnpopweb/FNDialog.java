/*
 * Base for full-screen, title-less dialogs: the constructor builds the Dialog window, hooks its
 * dismissal to release(), and assembles the content inside a FrameLayout before anything is shown.
 * Subclasses supply content either by returning a layout resource from getResId() or by assigning
 * the protected view field from inflate(). Both run inside this constructor, so subclass field
 * initializers have not run yet when they are called. show() and dismiss() wrap the Dialog, and
 * dismiss() drops the Dialog reference, after which show() does nothing.
 */
package com.lanvelor.fnsdk.tool.fnpopweb;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class FNDialog {

    protected Context context;
    protected FrameLayout layoutAll;
    /**
     * 当前屏幕的状态，竖屏或横屏
     */
    protected int orientation;

    protected Resources resources;
    protected String packageName;

    /**
     * 对话框
     */
    protected Dialog dialog;

    /**
     * 对话框内容布局
     */
    protected View view;

    public FNDialog(Context context) {
        this.context = context;
        // Captured once at construction and not updated if the screen rotates later.
        orientation = context.getResources().getConfiguration().orientation;
        resources = context.getResources();
        packageName = context.getPackageName();
        // init() must run after context is stored, since getDialog and initView both use it.
        init();
    }

    private void init() {
        dialog = getDialog(context);
        // Any dismissal, whether from dismiss() or from a touch outside the dialog, ends in
        // release().
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                release();
            }
        });
        initView();
    }

    /**
     * 初始化对话框内容
     */
    private void initView() {

        // Each time the window gains focus, MATCH_PARENT is re-applied so the dialog window stays
        // full screen; the null check covers focus events after dismiss() cleared dialog.
        layoutAll = new FrameLayout(context) {
            @Override
            public void onWindowFocusChanged(boolean hasWindowFocus) {
                super.onWindowFocusChanged(hasWindowFocus);
                if (hasWindowFocus && null != dialog) {
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.MATCH_PARENT;
                    dialog.getWindow().setAttributes(params);
                }
            }
        };
        // A resource id of 0 means no layout file, and the subclass then builds view itself in
        // inflate().
        int resId = getResId();
        if (resId != 0) {
            view = LayoutInflater.from(context).inflate(resId, null);
        }

        // Runs after the optional layout inflation, so a subclass can look up children of the
        // inflated view or replace view entirely.
        inflate();

        // If neither step set view, layoutAll stays empty and the dialog shows an empty
        // full-screen window.
        if (view != null) {
            FrameLayout.LayoutParams fParam = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            layoutAll.addView(view, fParam);
        }
        dialog.setContentView(layoutAll);
    }

    protected abstract int getResId();

    protected abstract void inflate();

    private Dialog getDialog(Context context) {
        int gravity = Gravity.CENTER;
        int theme = 0;

        // Back presses go to the subclass instead of Dialog's default cancel behaviour.
        Dialog dlg = new Dialog(context, theme) {
            @Override
            public void onBackPressed() {
                FNDialog.this.onBackPressed();
            };
        };

        Window window = dlg.getWindow();

        // requestWindowFeature must run before any content is set, which is why the window is
        // configured here, before initView calls setContentView.
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (theme > 0)
            dlg.getContext().setTheme(theme);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = gravity;
        params.horizontalMargin = 0;
        params.verticalMargin = 0;
        params.horizontalWeight = 0;
        params.verticalWeight = 0;
        params.alpha = 1.0f;

        window.setAttributes(params);
        // With no window background and a transparent, zero-padding decor view, the content fills
        // the screen without the default dialog frame.
        window.setBackgroundDrawable(null);
        dlg.onWindowAttributesChanged(params);
        dlg.setCanceledOnTouchOutside(true);

        // remove the dialog padding from whole window
        View view = window.getDecorView();

        view.setBackgroundColor(Color.TRANSPARENT);
        view.setPadding(0, 0, 0, 0);

        return dlg;
    }

    /**
     * 弹出系统返回键事件
     */
    protected abstract void onBackPressed();

    /**
     * 隐藏对话框
     */
    public void dismiss() {
        // Nulling dialog afterwards makes a later show() a no-op and stops the focus hook from
        // touching the window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * 显示对话框
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Because the cast is unchecked, a wrong target type fails with ClassCastException at the
     * caller's assignment, not here.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        if (view != null) {
            return (T) view.findViewById(id);
        } else {
            return null;
        }
    }

    /**
     * 释放占用的资源
     */
    protected void release() {
        // FNLoadingDialog clears its own references first and then calls this.
        context = null;
    }

}
