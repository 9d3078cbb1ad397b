package com.welvaren.sdk.base.storage;

import com.welvaren.sdk.base.util.StringUtils;

/** One row of the encrypted account cache (CacheStore). */
public class CacheRecord {
	public String key = "", value = "", secret = "", label = "", expire = "", sign = "", extra = "", token = "",
			autoStr = "";
	public long rowId = -1;

	public boolean isEmpty() {
		return StringUtils.isBlank(key);
	}
}
