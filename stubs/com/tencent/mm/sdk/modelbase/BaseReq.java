// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (the SDK is not served):
// a request handed to the WeChat app, written into the intent's extras.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt("wechat.command_type", getType());
	}
}
