/*
 * Update-check callback with one method per outcome, from no newer version through normal or
 * forced update to network, storage and check failures.
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNUpdateListener {
	void onNotNewVersion();

	void onNormalUpdateLoading();

	void onForceUpdateLoading();

	void onCancelNormalUpdate();

	void onCancelForceUpdate();

	void onNotSDCard();

	void onNetWorkError();

	void onException(String msg);

	void onCheckVersionFailure();
}
