package com.welvaren.sdk.pay;

import com.welvaren.sdk.base.pay2.PayType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Pay type codes: their groups, names for the list and the event log, and lookups. */
public class PayUtils {
	/** the groups the window shows as one entry */
	static final String[] GROUPS = { "32_33_34", "28_30_41", "29_52" };
	/** the names the server gave, by pay type */
	private static final Map<String, String> NAMES = new HashMap<String, String>();

	public static String getGroupType(String payType) {
		if (payType == null) {
			return "";
		}
		for (String group : GROUPS) {
			for (String code : group.split("_")) {
				if (code.equals(payType)) {
					return group;
				}
			}
		}
		return payType;
	}

	/** the pay type as the event log names it */
	public static String getShortName(String payType) {
		return payType == null ? "" : payType.replace("_", "");
	}

	/** the channel a pay type goes through, as the event log names it */
	public static String getChannelName(String payType) {
		String group = getGroupType(payType);
		if ("32_33_34".equals(group)) {
			return "sms";
		} else if ("28_30_41".equals(group) || "31".equals(group) || "20".equals(group)) {
			return "card";
		} else if ("29_52".equals(group) || "520".equals(group)) {
			return "alipay";
		} else if ("70".equals(group) || "87".equals(group)) {
			return "wx";
		} else if ("101".equals(group)) {
			return "qq";
		} else if ("81".equals(group) || "86".equals(group)) {
			return "union";
		} else if ("96".equals(group) || "65".equals(group) || "110".equals(group)) {
			return "coin";
		} else if ("104".equals(group)) {
			return "bank";
		}
		return getShortName(payType);
	}

	public static String getPayTypeName(String payType) {
		String name = NAMES.get(payType);
		return name != null ? name : "" + payType;
	}

	public static PayType findPayType(ArrayList payTypes, String payType) {
		if (payTypes != null) {
			for (Object o : payTypes) {
				if (((PayType) o).payType.equals(payType)) {
					return (PayType) o;
				}
			}
		}
		return null;
	}

	public static PayType findByCode(ArrayList payTypes, String payType) {
		return findPayType(payTypes, payType);
	}

	/** The server's pay types as the window's entries: each group once, in the order they came. */
	public static ArrayList filterItems(ArrayList payTypes) {
		ArrayList<PayItem> items = new ArrayList<PayItem>();
		for (Object o : payTypes) {
			PayType type = (PayType) o;
			NAMES.put(type.payType, type.name);
			String group = getGroupType(type.payType);
			PayItem item = null;
			for (PayItem existing : items) {
				if (existing.code.equals(group)) {
					item = existing;
				}
			}
			if (item == null) {
				item = new PayItem();
				item.payType = group;
				item.code = group;
				items.add(item);
			}
			item.subTypes.add(type);
			item.payTypes.add(type);
		}
		return items;
	}
}
