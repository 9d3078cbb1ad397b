// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (the SDK is not served):
// the WeChat app's answer, read from and written to the extras of the intent it sends back.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
	public static class ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_COMM = -1;
		public static final int ERR_USER_CANCEL = -2;
		public static final int ERR_SENT_FAILED = -3;
		public static final int ERR_AUTH_DENIED = -4;
		public static final int ERR_UNSUPPORT = -5;
	}

	public int errCode;
	public String errStr;

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt("wechat.command_type", getType());
		bundle.putInt("wechat.resp_errcode", errCode);
		bundle.putString("wechat.resp_errstr", errStr);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt("wechat.resp_errcode");
		errStr = bundle.getString("wechat.resp_errstr");
	}
}
