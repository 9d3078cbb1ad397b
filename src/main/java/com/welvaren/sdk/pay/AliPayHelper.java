/*
 * Loads the Alipay wallet module by the class name PayConfig gives and builds it through a
 * constructor taking an Activity, so the module is needed only at run time.
 */
package com.welvaren.sdk.pay;

import android.app.Activity;

/** The Alipay wallet module, reached by reflection (PayConfig names it). */
public class AliPayHelper {
	public static Class<?> getPayClass() throws ClassNotFoundException {
		return Class.forName(PayConfig.getAliWalletClassName());
	}

	public static Object newPayInstance(Activity activity) throws Exception {
		// This fails with the reflection exception if the class is absent or has no public
		// constructor taking an Activity, and the exception reaches the caller.
		return getPayClass().getConstructor(Activity.class).newInstance(activity);
	}

	public static String getDefaultMessage() {
		return "支付失败";
	}

	public static String getDisplayName() {
		return "支付宝";
	}
}
