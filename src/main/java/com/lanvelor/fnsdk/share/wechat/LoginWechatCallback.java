/*
 * Turns WeChat login responses into SsjjFNListener callbacks. FNWXHandlerActivity passes its
 * intent to handleWeixin, which needs LoginWechat to be initialised first, because that class's
 * IWXAPI parses the intent and then calls onReq or onResp here. onResp reports to the listener
 * saved by LoginWechat.login: 0 with the auth code on success, 2 on user cancel, and 1 for a state
 * mismatch, denied auth or an unsupported request.
 */
package com.lanvelor.fnsdk.share.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginWechatCallback implements IWXAPIEventHandler {

	private static LoginWechatCallback sInstance = null;
	private Activity mActivity = null;

	private LoginWechatCallback() {

	}

	public static LoginWechatCallback getInstance() {
		if (sInstance == null) {
			sInstance = new LoginWechatCallback();
		}
		return sInstance;
	}

	public boolean handleWeixin(Activity activity, Intent data) {
		mActivity = activity;

		IWXAPI api = LoginWechat.getInstance().getWXApi();
		if (api == null) {
			LogUtil.i("you should init first");
			return false;
		} else {
			// The result tells FNWXHandlerActivity whether the intent was handled, and it finishes
			// only when this is true.
			return api.handleIntent(data, this);
		}
	}

	@Override
	public void onReq(BaseReq baseReq) {
		LogUtil.i("on wx login onReq");
		switch (baseReq.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp baseResp) {
		LogUtil.i("on wx login onResp");
		SsjjFNListener listener = LoginWechat.getInstance().getCallback();
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK:

			Bundle bundle = new Bundle();
			// Passing the generic response through a Bundle rebuilds it as SendAuth.Resp so its
			// code and state fields can be read.
			baseResp.toBundle(bundle);
			SendAuth.Resp resp = new SendAuth.Resp(bundle);

			String code = resp.code;

			String state = resp.state;
			// An empty state is rejected without calling getState; otherwise getState clears the
			// stored value whether or not the states match.
			if (TextUtils.isEmpty(state) || !state.equals(LoginWechat.getState())) {
				if (listener != null) {
					listener.onCallback(1, "发起登录状态异常", null);
				}
				return;
			}

			if (listener != null) {

				// name and uid stay empty; the WeChat code travels only inside the JSON put under
				// "ext".
				JSONObject json = new JSONObject();
				String name = "";
				String uid = "";
				try {
					json.put("name", name);
					json.put("uid", uid);
					json.put("wxcode", code);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SsjjFNParams data = new SsjjFNParams();
				data.put("uid", uid);
				data.put("name", name);
				data.put("ext", json.toString());
				listener.onCallback(0, "登录成功", data);
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			if (listener != null) {
				listener.onCallback(2, "用户取消登录", null);
			}
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			if (listener != null) {
				listener.onCallback(1, "没有登录权限", null);
			}
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			if (listener != null) {
				listener.onCallback(1, "登录不支持", null);
			}
			break;
		// Any other error code is reported to the listener as a failure.
		default:
			if (listener != null) {
				listener.onCallback(1, "登录失败", null);
			}
			break;

		}
	}
}
