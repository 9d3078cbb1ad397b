package com.welvaren.sdk.pay;

import com.welvaren.sdk.base.pay2.PayType;

import java.util.ArrayList;
import java.util.List;

/** One entry of the pay window's list: a pay type, or a group of them (e.g. "32_33_34"), with its members. */
public class PayItem {
	public String payType = "";
	public String code = "";
	public List subTypes = new ArrayList();
	public ArrayList<PayType> payTypes = new ArrayList<PayType>();
}
