/*
 * Holds the shared text shown when a balance could not be fetched.
 */
package com.welvaren.sdk.base.pay2;

class PayConstants {
	static final String BALANCE_FAILED = "获取失败";
}
