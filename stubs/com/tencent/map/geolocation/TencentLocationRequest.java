// Stand-in for the Tencent location SDK (not served): what a location request asks for. The
// stand-in uses the interval and allowCache; it has no map data for the address levels.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
	long interval = 10000;
	int requestLevel;
	boolean allowCache = true;
	boolean allowDirection;
	String qq;
	String phoneNumber;

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}

	public TencentLocationRequest setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	public TencentLocationRequest setRequestLevel(int requestLevel) {
		this.requestLevel = requestLevel;
		return this;
	}

	public TencentLocationRequest setAllowCache(boolean allowCache) {
		this.allowCache = allowCache;
		return this;
	}

	public TencentLocationRequest setAllowDirection(boolean allowDirection) {
		this.allowDirection = allowDirection;
		return this;
	}

	public TencentLocationRequest setQQ(String qq) {
		this.qq = qq;
		return this;
	}

	public TencentLocationRequest setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
		return this;
	}
}
