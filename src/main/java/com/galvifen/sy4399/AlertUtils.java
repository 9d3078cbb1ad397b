/*
 * Shows short toasts and modal info dialogs on the MainActivity instance. show and showConfirm
 * both build their dialog through makeAlertDialog. showConfirm wraps a caller-supplied callback
 * string in two listeners that report the pressed button through UnityUtils.call under
 * CALLBACK_SHOW_CONFIRM. MainActivity.getInstance() must return a live activity before any of
 * these run.
 */
package com.galvifen.sy4399;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

public class AlertUtils {
    // 气泡提示
    public static void toast(String msg){
        Toast.makeText(MainActivity.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    // 显示提示
    public static void show(String title, String msg, String btnLabel, DialogInterface.OnClickListener clickListener){
        // An empty cancel label makes makeAlertDialog skip the negative button, so the dialog has
        // a single button and the null cancel listener is never attached.
        makeAlertDialog(title, msg, btnLabel, "", clickListener, null);
    }

    /**
     * 显示确认弹框
     * @param title
     * @param msg
     * @param btnLabel_ok ok按钮
     * @param btnLabel_cancel cancel按钮
     * @param callback 回调用于点击确定与取消的方法
     */
    public static void showConfirm(String title, String msg, String btnLabel_ok, String btnLabel_cancel, final String callback) {
        DialogInterface.OnClickListener clickListener_ok = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The payload is the callback string, a newline, then 1 for OK or 0 for cancel;
                // e.g. callback "exitGame" sends "exitGame\n1" or "exitGame\n0".
                UnityUtils.call(ConstData.CALLBACK_SHOW_CONFIRM, callback + "\n1");
            }
        };

        DialogInterface.OnClickListener clickListener_cancel = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UnityUtils.call(ConstData.CALLBACK_SHOW_CONFIRM, callback + "\n0");
            }
        };

        makeAlertDialog(title, msg, btnLabel_ok, btnLabel_cancel, clickListener_ok, clickListener_cancel);
    }

    // 显示弹框
    private static void makeAlertDialog(String title, String msg, String btnLabel_ok, String btnLabel_cancel, DialogInterface.OnClickListener okClickListener, DialogInterface.OnClickListener cancelcClickListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());

        // Set the dialog title
        builder.setTitle(title);

        // Set the dialog message
        builder.setMessage(msg);

        // Set the dialog icon
        builder.setIcon(android.R.drawable.ic_dialog_info);

        // Set the action buttons
        builder.setPositiveButton(btnLabel_ok, okClickListener);

        // btnLabel_cancel must not be null, since equals is called on it; the empty string means
        // no cancel button.
        if (!btnLabel_cancel.equals(""))
            builder.setNegativeButton(btnLabel_cancel, cancelcClickListener);
        
        // Create the alert dialog using alert dialog builder
        AlertDialog alert = builder.create();
        // Finally, display the alert dialog
        alert.setCanceledOnTouchOutside(false);
        // Touches outside the dialog do not dismiss it, so the user has to answer through a
        // button.
        alert.show();
    }
}
