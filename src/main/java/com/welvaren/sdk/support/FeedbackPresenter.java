/*
 * Posts the feedback text and contact, with the signed-in account's token, and reports back to the
 * FeedbackView: loading is shown before the request and hidden in both callbacks before any
 * message.
 */
package com.welvaren.sdk.support;

import android.content.Context;

import com.welvaren.sdk.base.login.AccountManager;
import com.welvaren.sdk.base.login.BaseConfigCallback;
import com.welvaren.sdk.base.util.HttpRequester;
import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.xutils.c.HttpException;
import com.welvaren.xutils.d.RequestParams;
import com.welvaren.xutils.d.ResponseInfo;

import org.json.JSONObject;

/** Sends a feedback (/service/feedback/add) and shows the answer on its view. */
public class FeedbackPresenter {
    private final Context context;
    private final FeedbackView view;

    public FeedbackPresenter(Context context, FeedbackView view) {
        this.context = context;
        this.view = view;
    }

    public void submit(String content, String contact) {
        view.showFeedbackLoading();
        RequestParams params = new RequestParams();
        params.addBodyParameter("oauth_token", AccountManager.getInstance().getAccount().accessToken);
        params.addBodyParameter("content", content);
        params.addBodyParameter("contact", contact);
        new HttpRequester().request(context, "/service/feedback/add", com.welvaren.xutils.d.b.HttpMethod.POST, params,
                new BaseConfigCallback() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        view.hideFeedbackLoading();
                        try {
                            // The result is taken as a JSON string; a body that is not a String or
                            // not valid JSON lands in the catch with the fixed failure text.
                            JSONObject json = new JSONObject((String) response.result);
                            // A missing code reads as -1, so only an explicit 0 is success;
                            // otherwise the server's msg is shown, or the fixed failure text when
                            // msg is absent.
                            if (json.optInt("code", -1) == 0) {
                                view.showSuccessMessage("您的反馈已经提交成功");
                                return;
                            }
                            view.showErrorMessage(json.optString("msg", "提交失败"));
                        } catch (Exception e) {
                            view.showErrorMessage("提交失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        view.hideFeedbackLoading();
                        // MessageUtil picks the text shown, with the fixed failure text as
                        // fallback.
                        view.showErrorMessage(MessageUtil.getMessage(context, msg, "提交失败"));
                    }
                });
    }
}
