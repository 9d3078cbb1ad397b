// Stand-in for the Weibo SDK's com.sina.weibo.sdk.share.WbShareCallback (the SDK is not served): the
// Weibo app's answer to a share.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
	void onWbShareSuccess();

	void onWbShareCancel();

	void onWbShareFail();
}
