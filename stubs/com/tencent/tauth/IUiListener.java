// Stand-in for QQ connect's com.tencent.tauth.IUiListener (the SDK is not served): the answer of a
// login or share that the QQ app gives back.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
