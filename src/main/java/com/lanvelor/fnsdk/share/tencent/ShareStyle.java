/*
 * Kinds of content a share can carry, sent as an intent extra.
 */
package com.lanvelor.fnsdk.share.tencent;

public enum ShareStyle {
	LINK,
	IMAGEURL,
	IMAGE,
	TEXT
}
