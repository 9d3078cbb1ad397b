package com.welvaren.sdk.base.pay2;

/** A bank transfer's report. */
class BankOrderParams {
	String payer = "";
	String contact = "";
	String money = "";
	String bank = "";
	String time = "";
}
