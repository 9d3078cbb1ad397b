// Stand-in for the Weibo SDK's com.sina.weibo.sdk.utils.Utility (the SDK is not served): a unique id
// for a shared object.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
	public static String generateGUID() {
		return UUID.randomUUID().toString();
	}
}
