/*
 * Account callbacks: login outcomes carry an SsjjFNUser or a message, and switching and logout
 * have their own methods.
 */
package com.lanvelor.fnsdk.core.listener;

import com.lanvelor.fnsdk.core.entity.SsjjFNUser;

public interface SsjjFNUserListener {
	void onLoginSucceed(SsjjFNUser user);

	void onLoginFailed(String msg);

	void onLoginCancel();

	void onSwitchUser(SsjjFNUser user);

	void onLogout();

	void onLogoutException(String msg);
}
