/*
 * Builds the sign-in dialog in code and posts account and password as form fields through
 * HttpRequester. Through the done flag the callback hears one result. That is the "result" object
 * of a code-300 answer, or null when the dialog closes without one. Any other answer, an
 * unreadable body or a failed request shows a toast, enables the button again and leaves the
 * dialog open. dispatch must run before submit, which reads the views it creates.
 */
package com.welvaren.sdk.base.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DialogHelper;
import com.welvaren.sdk.base.util.DialogUtils;
import com.welvaren.sdk.base.util.HttpRequester;
import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.support.AuthCallback;
import com.welvaren.xutils.c.HttpException;
import com.welvaren.xutils.d.RequestParams;
import com.welvaren.xutils.d.ResponseInfo;

import org.json.JSONObject;

/**
 * The plain sign-in dialog: account and password go to /service/user/login; the account data of a
 * passed sign-in (code 300) finishes the callback, a refusal is shown and the dialog stays; closing it
 * finishes the callback with null.
 */
public class LoginDispatcher {
    static final String TAG = "login";
    private final Context context;
    private final AuthCallback callback;
    Dialog dialog;
    EditText accountInput;
    EditText passwordInput;
    Button loginButton;
    /**
     * Set by the first finish; every later finish call is ignored.
     */
    private boolean done;

    public LoginDispatcher(Context context, AuthCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void dispatch() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xffffffff);
        int pad = 24;
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("帐号登录");
        title.setTextSize(20f);
        layout.addView(title);
        accountInput = new EditText(context);
        accountInput.setHint("请输入帐号");
        accountInput.setSingleLine(true);
        layout.addView(accountInput);
        passwordInput = new EditText(context);
        passwordInput.setHint("请输入密码");
        passwordInput.setSingleLine(true);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(passwordInput);
        loginButton = new Button(context);
        loginButton.setText("登录");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        layout.addView(loginButton);

        dialog = DialogHelper.createDialog(context);
        dialog.setContentView(layout);
        // Back closes the dialog, and the dismiss listener then reports null.
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // After a code-300 answer this does nothing, since finish has already run with the
                // account data.
                finish(null);
            }
        });
        dialog.show();
    }

    void submit() {
        String account = accountInput.getText().toString().trim();
        // The account is trimmed but the password is sent as typed, spaces included; only an empty
        // password is refused.
        String password = passwordInput.getText().toString();
        if (StringUtils.isBlank(account) || password.length() == 0) {
            DialogUtils.showToast(context, "请输入帐号和密码");
            return;
        }
        // Disabled while the request is out so another tap sends nothing; both answer paths enable
        // it again.
        loginButton.setEnabled(false);
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", account);
        params.addBodyParameter("password", password);
        new HttpRequester().request(context, "/service/user/login", com.welvaren.xutils.d.b.HttpMethod.POST, params,
                new BaseConfigCallback() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        // super writes the success log.
                        super.onSuccess(response);
                        loginButton.setEnabled(true);
                        try {
                            JSONObject json = new JSONObject((String) response.result);
                            // Only code 300 is a passed sign-in. Any other code shows the server's
                            // message, or a generic one when there is none.
                            if (json.optInt("code") == 300) {
                                // finish runs before dismiss, so the dismiss listener's null finds
                                // done already set and is dropped.
                                finish(json.getJSONObject("result"));
                                dialog.dismiss();
                                return;
                            }
                            DialogUtils.showToast(context, json.optString("message", "登录失败"));
                        } catch (Exception e) {
                            DialogUtils.showToast(context, "登录失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        loginButton.setEnabled(true);
                        // The toast text is chosen by MessageUtil from msg, with the retry text as
                        // fallback.
                        DialogUtils.showToast(context, MessageUtil.getMessage(context, msg, "登录失败，请稍后重试"));
                    }
                });
    }

    private void finish(Object result) {
        if (!done) {
            done = true;
            callback.finish(result);
        }
    }
}
