// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.TextObject (the SDK is not served): the text
// of a Weibo share.
package com.sina.weibo.sdk.api;

public class TextObject {
	public String text;
}
