/*
 * Passes full-screen custom-view show and hide events, and page load progress, from the WebView to
 * one optional listener alongside the default handling. With no listener set it behaves like a
 * plain WebChromeClient.
 */
package com.lanvelor.fnsdk.tool.fnpopweb;

import android.annotation.TargetApi;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FNWebChromeClient extends WebChromeClient {
	private OnWebChromeClientListener onWebChromeClientListener;
	public void setOnProgressListener(OnWebChromeClientListener onWebChromeClientListener){
		this.onWebChromeClientListener = onWebChromeClientListener;
	}
	
	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
		if(onWebChromeClientListener != null){
			onWebChromeClientListener.onShowCustomView(view, callback);
		}
	}
	
	/**
	 * This variant carries a requested orientation and only runs the default handling; it does not
	 * notify the listener.
	 */
	@TargetApi(14)
	@Override
	public void onShowCustomView(View view, int requestedOrientation,
			CustomViewCallback callback) {
		super.onShowCustomView(view, requestedOrientation, callback);
	}
	
	@Override
	public void onHideCustomView() {
		super.onHideCustomView();
		if(onWebChromeClientListener != null){
			onWebChromeClientListener.onHideCustomView();
		}
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress reaches the listener before the default handling runs.
		if(onWebChromeClientListener != null){
			onWebChromeClientListener.onProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
	
	public interface OnWebChromeClientListener{
		public void onShowCustomView(View view, CustomViewCallback callback);
		public void onHideCustomView();
		public void onProgress(int newProgress);
	}
}
