package com.welvaren.net;

/** The update's results; the same set as the FN update listener, which the adapter's wrapper is too. */
public interface WelvarenVersionUpdateListener {
	void onNotNewVersion();

	void onNetWorkError();

	void onCheckVersionFailure();

	void onNotSDCard();

	void onException(String exception);

	void onNormalUpdateLoading();

	void onForceUpdateLoading();

	void onCancelNormalUpdate();

	void onCancelForceUpdate();
}
