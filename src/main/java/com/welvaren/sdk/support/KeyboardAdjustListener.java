/*
 * Moves a dialog's panel when the soft keyboard opens and restores it when the keyboard closes,
 * checking on every global layout pass. It detects the keyboard by comparing the visible bottom of
 * the dialog's root view with the visible bottom of the activity's decor view.
 * DialogOptions.keyboardShown records the current state, so each change is applied once.
 */
package com.welvaren.sdk.support;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.welvaren.sdk.base.util.SdkLog;


class KeyboardAdjustListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DialogOptions dialog;

    KeyboardAdjustListener (final DialogOptions dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        Rect desRect = new Rect();
        Rect contentRect = new Rect();
        // Records each field's height and screen y in its tag once; the loop stops at the first
        // field whose height is still zero, leaving that field and all later ones untagged until a
        // later pass.
        for(EditText et : dialog.editTexts){
            if (et.getHeight() == 0) {
                break;
            }
            if (et.getTag() == null) {
                int[] location = new int[2] ;
                et.getLocationOnScreen(location);
                et.setTag(new Object[]{et.getHeight(),location[1]});
                SdkLog.logInfo("keyBoard", "EditText height is " + et.getHeight());
                SdkLog.logInfo("keyBoard", "EditText y is " + location[1]);
            }
        }

        Rect rectK = new Rect();
        dialog.panelView.getGlobalVisibleRect(rectK);
        // Requires the dialog's context to be an Activity.
        View root = ((Activity) dialog.context).getWindow().getDecorView();
        root.getGlobalVisibleRect(desRect);
        dialog.screenBottom = desRect.bottom;
        dialog.rootView.getGlobalVisibleRect(contentRect);
        // Example: a decor bottom of 1920 and a content bottom of 1100 means the keyboard takes
        // 820 pixels, so the panel is laid out against 1100.
        if(!dialog.keyboardShown && contentRect.bottom < dialog.screenBottom){//软件盘弹起
            dialog.keyboardShown = true;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dialog.panelView.getLayoutParams();
            dialog.adjustLayoutParams(params, contentRect.bottom);
            dialog.panelView.setLayoutParams(params);
        } else if(dialog.keyboardShown && contentRect.bottom == dialog.screenBottom){//软件盘收起
            dialog.keyboardShown = false;
            FrameLayout.LayoutParams params = dialog.createLayoutParams();
            dialog.panelView.setLayoutParams(params);
        }
    }

}
