// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.WeiboMultiMessage (the SDK is not served): the
// parts of one Weibo share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
	public WebpageObject mediaObject;
}
