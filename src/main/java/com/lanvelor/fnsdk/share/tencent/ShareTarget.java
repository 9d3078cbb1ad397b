/*
 * Destinations a share can go to, sent as a serializable extra.
 */
package com.lanvelor.fnsdk.share.tencent;

public enum ShareTarget {
	QQ,
	QQZONE
}
