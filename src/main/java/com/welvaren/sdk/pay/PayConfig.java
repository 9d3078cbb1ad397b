package com.welvaren.sdk.pay;

/** Class names of the optional pay modules, which are looked up by reflection; a channel whose module is absent is hidden. */
public class PayConfig {
	public static String getWxClassName() {
		return "com.welvaren.sdk.pay.PayWX";
	}

	public static String getAliQuickClassName() {
		return "com.welvaren.sdk.pay.PayAliQuick";
	}

	public static String getUnionClassName() {
		return "com.welvaren.sdk.pay.PayUnion";
	}

	public static String getAliWalletClassName() {
		return "com.welvaren.sdk.pay.PayAliWallet";
	}

	public static String getPluginClassName() {
		return "com.welvaren.sdk.pay.UnionPlugin";
	}

	public static String getPluginActivityName() {
		return "com.welvaren.sdk.pay.UnionPluginActivity";
	}
}
