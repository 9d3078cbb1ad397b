package com.welvaren.sdk.base.pay2;

/** A pay notice shown in the row above the panels: its pay type, texts and link. */
class RecentPayRecord {
	String payType = "";
	String title = "";
	String name = "";
	String url = "";
	String message = "";
}
