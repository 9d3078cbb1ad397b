package com.welvaren.sdk.base.storage;

/** One row of the senseless-account store (DataHelper). */
public class DbRecord {
	public String key = "", value = "", flag = "", extra = "";
}
