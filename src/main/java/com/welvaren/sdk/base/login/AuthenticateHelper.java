/*
 * Builds the form in code, shows it in a DialogHelper dialog and sends the trimmed name and ID
 * number for checking. Only an answer equal to 8 closes the form as passed. Any other answer, or a
 * failure, shows a toast and leaves the form open for another try. The callback is finished only
 * from the dismiss listener, so however the dialog closes it is reported once: 8 after a pass,
 * CANCELLED (3) for any other close.
 */
package com.welvaren.sdk.base.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DialogHelper;
import com.welvaren.sdk.base.util.DialogUtils;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.support.AuthCallback;
import com.welvaren.sdk.support.realname.RealNameManager;

/**
 * The real-name form: name and ID number go to RealNameManager.authenticate (8 passed, 7 refused).
 * The callback hears 8 when passed, RealNameStatus.CANCELLED when the form is closed unfilled.
 */
public class AuthenticateHelper {
    public static final int PASSED = 8;

    public static void show(Context context) {
        // Shows the form with no callback; the outcome is seen only through its toasts.
        show(context, null);
    }

    public static void show(final Context context, final AuthCallback done) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xffffffff);
        layout.setPadding(24, 24, 24, 24);
        TextView title = new TextView(context);
        title.setText("实名认证");
        title.setTextSize(20f);
        layout.addView(title);
        final EditText nameInput = new EditText(context);
        nameInput.setHint("请输入真实姓名");
        layout.addView(nameInput);
        final EditText idInput = new EditText(context);
        idInput.setHint("请输入身份证号");
        layout.addView(idInput);
        final Button submit = new Button(context);
        submit.setText("提交");
        layout.addView(submit);

        final Dialog dialog = DialogHelper.createDialog(context);
        // A one-element array lets the anonymous listeners set a flag that the dismiss listener
        // reads.
        final boolean[] passed = { false };
        dialog.setContentView(layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (done != null) {
                    // With done null the close is not reported anywhere.
                    done.finish(passed[0] ? PASSED : RealNameStatus.CANCELLED);
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString().trim();
                String id = idInput.getText().toString().trim();
                // Both fields are required after trimming; a blank one sends no request and keeps
                // the form open.
                if (StringUtils.isBlank(name) || StringUtils.isBlank(id)) {
                    DialogUtils.showToast(context, "请填写姓名和身份证号");
                    return;
                }
                RealNameManager.getInstance().authenticate(context, name, id, new AuthCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // equals on Integer.valueOf(8) is false for 7, for null and for any
                        // non-Integer, and all of these count as refused.
                        if (Integer.valueOf(PASSED).equals(result)) {
                            DialogUtils.showToast(context, "实名认证成功");
                            // The flag is set before dismiss, so it is already true when the
                            // dismiss listener reads it.
                            passed[0] = true;
                            dialog.dismiss();
                        } else {
                            DialogUtils.showToast(context, "实名认证失败，请检查填写的信息");
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // A blank failure message is replaced by a generic one.
                        DialogUtils.showToast(context, StringUtils.isBlank(message) ? "实名认证失败" : message);
                    }
                });
            }
        });
        dialog.show();
    }
}
