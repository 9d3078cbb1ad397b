/*
 * Parses the server's list of payment channels into PayType objects and filters it by which
 * payment libraries can be loaded in this process. parseList resolves the four class names from
 * PayConfig and caches them in static fields. It probes each name with Class.forName, then runs
 * every JSON entry through fromJson and keeps or drops it by its display flag and type code. A
 * hidden entry of type "111" instead turns on PayContent's pay switch.
 */
package com.welvaren.sdk.base.pay2;

import android.text.TextUtils;
import android.util.Log;

import com.welvaren.sdk.CrashReporter;
import com.welvaren.sdk.pay.PayConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayType {
	private static String wxClassName;
	private static String aliQuickClassName;
	private static String unionClassName;
	private static String aliWalletClassName;
	public String payType = "0";
	public String name = "";
	public String display = "";
	public int openType = 0;
	public String allowMoney = "10|50|100";
	public String payPhone = "000-00000000";
	public String ext = "";

	/**
	 * Reads five required keys and two optional ones. If a required key is missing, the exception
	 * is reported and the object is still returned, holding what was read before the failure and
	 * the field defaults for the rest.
	 */
	public static PayType fromJson(JSONObject json) {
		PayType payType = null;

		try {
			payType = new PayType();

			payType.payType = json.getString("pay_type");
			payType.name = json.getString("name");
			payType.display = json.getString("display");
			payType.openType = json.getInt("open_type");
			payType.allowMoney = json.getString("allow_money");

			if (json.has("pay_phone")) {
				payType.payPhone = json.getString("pay_phone");
			}

			if (json.has("ext")) {
				payType.ext = json.getString("ext");
			}
		} catch (JSONException e) {
			Log.d("", "" + json);
			e.printStackTrace();
			CrashReporter.report(e);
		}

		return payType;
	}

	public static ArrayList parseList(String payTypesStr) {
		// Class names are fetched only while the cached value is empty, so once PayConfig returns
		// non-empty names, later calls reuse the statics.
		if(TextUtils.isEmpty(wxClassName)){
			wxClassName = PayConfig.getWxClassName();
		}
		if(TextUtils.isEmpty(aliQuickClassName)){
			aliQuickClassName = PayConfig.getAliQuickClassName();
		}
		if(TextUtils.isEmpty(unionClassName)){
			unionClassName = PayConfig.getUnionClassName();
		}
		if(TextUtils.isEmpty(aliWalletClassName)){
			aliWalletClassName = PayConfig.getAliWalletClassName();
		}
		ArrayList result = new ArrayList();
		boolean hasWallet = isClassAvailable("aliWallet", aliWalletClassName);
		boolean hasUnion = isClassAvailable("union", unionClassName);
		boolean hasWx = isClassAvailable("wx", wxClassName);
		boolean hasAliQuick = isClassAvailable("aliQuick", aliQuickClassName);
		JSONArray array;
		try {
			array = new JSONArray(payTypesStr);
			for (int i = 0; i < array.length(); i++) {
				PayType payType = PayType.fromJson(array.getJSONObject(i));
				// An entry counts as shown when display is non-blank and not "0". A shown entry is
				// dropped for type "111", or when the library its type needs is absent: "520"
				// needs aliWallet, "52" needs aliQuick, "87" needs wx, and "81" or "86" need
				// union.
				if (payType.display != null && payType.display.trim().length() > 0 && !payType.display.equalsIgnoreCase("0")) {
					if (payType.payType.equals("111")) {
						continue;
					}

					if ("520".equals(payType.payType) && !hasWallet) {
						continue;
					}
					if ("52".equals(payType.payType) && !hasAliQuick) {
						continue;
					}

					if ("87".equals(payType.payType) && !hasWx) {
						continue;
					}

					if (("81".equals(payType.payType) || "86".equals(payType.payType)) && !hasUnion) {
						continue;
					}
					result.add(payType);
				}else {
					if (payType.payType.equals("111")) {
						PayContent.setPaySwitch(true);
					}else if(payType.payType.equals("520")){
						if(hasWallet){
							payType.display="1";
							result.add(payType);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			CrashReporter.report(e);
		}

		return result;
	}

	/**
	 * Only a successful Class.forName counts. Any exception, including the one thrown for a null
	 * name, is logged with the mark and yields false.
	 */
	private static boolean isClassAvailable(String mark, String className) {
		Class clazz = null;
		try {
			clazz = Class.forName(className);
		} catch (Exception e) {
			Log.e("base", "base, not pay jar: " + mark);
		}
		if (clazz != null) {
			return true;
		} else {
			return false;
		}
	}

	public List getMoneyOptions() {

		String allowMoneyArray[] = splitAllowMoney("10|50|100");
		ArrayList moneyList = new ArrayList();
		for (String s : allowMoneyArray) {
			moneyList.add(s + "元");
		}
		return moneyList;
	}

	/**
	 * Returns an empty array for a null, blank or "0" allowMoney field; otherwise splits the field
	 * on '|', so "10|50|100" gives three entries and getMoneyOptions turns them into "10元", "50元"
	 * and "100元".
	 */
	public String[] splitAllowMoney(String defaultAllowMoney) {
		if (allowMoney == null || allowMoney.trim().length() == 0 || "0".equalsIgnoreCase(allowMoney)) {
			return new String[0];
		}
		return allowMoney.split("\\|");
	}
}
