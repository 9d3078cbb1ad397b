/*
 * WebView subclass whose three constructors only pass through to WebView; the AttributeSet forms
 * let it be declared in layouts.
 */
package com.lanvelor.fnsdk.tool.fnpopweb;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 网页视图（布局中使用），全屏视频由 VideoEnabledWebChromeClient 处理
 */
public class VideoEnabledWebView extends WebView {

	public VideoEnabledWebView(Context context) {
		super(context);
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
