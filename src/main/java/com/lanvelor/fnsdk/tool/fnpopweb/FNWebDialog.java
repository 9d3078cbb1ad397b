/*
 * Shows a web page inside a dialog built on FNDialog, with back, forward, refresh and close
 * buttons, a progress bar and a video-capable web view. FNDialog supplies the context, resources,
 * package name and orientation. This class gives it the layout through getResId and resolves its
 * views in inflate, then the constructor configures the web view and buttons. Callers load a page
 * with loadUrl; completion and progress come back through onLoadFinished and onProgress. release
 * tears the web view down and clears all WebView cookies before FNDialog's own release.
 */
package com.lanvelor.fnsdk.tool.fnpopweb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class FNWebDialog extends FNDialog implements FNWebViewClient.OnStateChangeListener,
		VideoEnabledWebChromeClient.ProgressCallback {
	
	private RelativeLayout video_fullView;
	private RelativeLayout webview_frame;
	private ImageView btn_back;
	private ImageView btn_forward;
	private ImageView btn_refresh;
	private ImageView btn_close;
	private ProgressBar fnsdk_progressBar;
	private VideoEnabledWebView fnsdk_webview;
	private FNWebViewClient fnWebViewClient;
	private VideoEnabledWebChromeClient fnWebChromeClient;
	
	public FNWebDialog(Context context) {
		// initWebView and initButton dereference views that only inflate assigns, so those views
		// must already be set when the super constructor returns.
		super(context);
		initWebView();
		initButton();
	}
	
	@Override
	protected void release() {
		// Listeners are detached before destroy so late callbacks do not reach the dialog, and the
		// field is nulled so null checks elsewhere skip it. Cookies are cleared and super.release
		// runs even when there is no web view.
		if (fnsdk_webview != null) {
			fnWebViewClient.setOnStateChangeListener(null);
			fnWebChromeClient.setOnProgressCallBack(null);
			fnsdk_webview.setWebChromeClient(null);
			fnsdk_webview.setWebViewClient(null);
			fnsdk_webview.stopLoading();
			fnsdk_webview.clearView();
			fnsdk_webview.destroy();
			fnsdk_webview = null;
		}
		clearCookies(context);
		super.release();
	}
	
	@Override
	protected int getResId() {
		int layoutId = 0;
		// Landscape picks the landscape layout and every other value gets the portrait one;
		// getIdentifier yields 0 when the name is not found.
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			layoutId = resources.getIdentifier("fnsdk_webview_dialog_landscape",
				"layout", packageName);
		}else{
			layoutId = resources.getIdentifier("fnsdk_webview_dialog_portrait",
					"layout", packageName);
		}
		
		return layoutId;
	}

	@Override
	protected void inflate() {
		// Each view is found by resource name, so both layouts must define all of these ids;
		// initWebView and initButton use them unchecked.
		int id_video_fullView = resources.getIdentifier("video_fullView", "id", packageName);
		int id_webview_frame = resources.getIdentifier("fnsdk_webview_frame", "id", packageName);
		int id_btn_back = resources.getIdentifier("fn_webview_btn_back", "id", packageName);
		int id_btn_forward = resources.getIdentifier("fn_webview_btn_forward",
				"id", packageName);
		int id_btn_refresh = resources.getIdentifier("fn_webview_btn_refresh", "id",
				packageName);
		int id_btn_close = resources.getIdentifier("fn_webview_btn_close", "id", packageName);
		int id_fnsdk_webview = resources.getIdentifier("fnsdk_webview", "id", packageName);
		int id_fnsdk_progressBar = resources.getIdentifier("fnsdk_progressbar", "id", packageName);
		
		video_fullView = (RelativeLayout) findViewById(id_video_fullView);
		webview_frame = (RelativeLayout) findViewById(id_webview_frame);
		btn_back = (ImageView) findViewById(id_btn_back);
		btn_forward = (ImageView) findViewById(id_btn_forward);
		btn_refresh = (ImageView) findViewById(id_btn_refresh);
		btn_close = (ImageView) findViewById(id_btn_close);
		fnsdk_webview = (VideoEnabledWebView) findViewById(id_fnsdk_webview);
		fnsdk_progressBar = (ProgressBar) findViewById(id_fnsdk_progressBar);
	}
	
	@Override
	protected void onBackPressed() {
		// The chrome client gets the first chance. Only when it returns false does back move
		// through page history, and with no history left it dismisses the dialog.
		if (!fnWebChromeClient.onBackPressed()) {
			if (fnsdk_webview.canGoBack()) {
				fnsdk_webview.goBack();
			} else {
				dismiss();
			}
		}
	}
	
	
	private void initWebView(){
		fnsdk_webview.setVerticalScrollBarEnabled(false); 
		fnsdk_webview.setHorizontalScrollBarEnabled(false);
		
		// These are the same settings as the activity uses: scripts, DOM storage, file access and
		// pop-up windows are enabled, and the page is scaled to fit the width.
		fnsdk_webview.getSettings().setJavaScriptEnabled(true);
		fnsdk_webview.getSettings().setSupportZoom(true);
		fnsdk_webview.getSettings().setNeedInitialFocus(false);
		fnsdk_webview.getSettings().setSavePassword(false);
		fnsdk_webview.getSettings().setAllowFileAccess(true);
		fnsdk_webview.getSettings().setDomStorageEnabled(true);
		fnsdk_webview.getSettings().setUseWideViewPort(true);

		fnsdk_webview.getSettings().setLoadWithOverviewMode(true);
		fnsdk_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		fnsdk_webview.getSettings().setSupportMultipleWindows(true);
		fnsdk_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		fnsdk_webview.getSettings().setBuiltInZoomControls(true);
		fnsdk_webview.getSettings().setAppCacheEnabled(true);
		
		FNWebViewClient webViewClient = new FNWebViewClient();
		setFNWebViewClient(webViewClient);
		
		// The chrome client can move video between the normal frame and the full-screen container;
		// this dialog receives only its progress updates, with no full-screen callback registered.
		VideoEnabledWebChromeClient webChromeClient = new VideoEnabledWebChromeClient(webview_frame, video_fullView,
				null, fnsdk_webview);
		fnWebChromeClient = webChromeClient;
		fnWebChromeClient.setOnProgressCallBack(this);
		fnsdk_webview.setWebChromeClient(fnWebChromeClient);
	}
	
	private void initButton(){
		btn_back.setOnClickListener(onClick);
		btn_forward.setOnClickListener(onClick);
		btn_refresh.setOnClickListener(onClick);
		btn_close.setOnClickListener(onClick);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setFNWebViewClient(FNWebViewClient webViewClient){
		// When the web view is missing nothing is attached, and fnWebViewClient stays null.
		if(fnsdk_webview != null){
			fnWebViewClient = webViewClient;
			fnWebViewClient.setOnStateChangeListener(this);
			fnsdk_webview.setWebViewClient(fnWebViewClient);
		}
	}
	
	private View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == btn_back){
				// 点击左键
				if(fnsdk_webview != null && fnsdk_webview.canGoBack()){
					fnsdk_webview.goBack();
				}
			}else if(v == btn_forward){
				// 点击右键
				if(fnsdk_webview != null && fnsdk_webview.canGoForward()){
					fnsdk_webview.goForward();
				}
			}else if(v == btn_refresh){
				// 点击刷新
				if(fnsdk_webview != null){
					// A running spinner marks a load started by refresh. The first tap spins and
					// reloads, a second tap only stops loading, and onLoadFinished removes the
					// spinner.
					if(btn_refresh.getAnimation() == null){
						RotateAnimation anim = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);  
						anim.setDuration(500);
						anim.setRepeatCount(Animation.INFINITE);  //无限重复
						anim.setRepeatMode(Animation.RESTART);
						LinearInterpolator lin = new LinearInterpolator();
						anim.setInterpolator(lin);
						btn_refresh.startAnimation(anim);
						fnsdk_webview.reload();
					}else{
						fnsdk_webview.stopLoading();
					}
				}
			}else if(v == btn_close){
				// 点击关闭
				if(fnsdk_webview != null){
					// While the spinner runs, close cancels the load and clears the spinner
					// instead of closing; the next close tap dismisses the dialog.
					if(btn_refresh.getAnimation() != null){
						btn_refresh.clearAnimation();
						fnsdk_webview.stopLoading();
					}else{
						dismiss();
					}
				}
			}
		}
	};
	
	@Override
	public void onLoadFinished() {
		if(fnsdk_webview != null){
			// After each load the icons switch to the selector drawable when that direction has
			// history, and to the plain drawable otherwise.
			if(fnsdk_webview.canGoBack()){
				int id_drawable_btn_back_selector = resources.getIdentifier(
						"fnsdk_webview_btn_back_selector", "drawable", packageName);
				btn_back.setImageResource(id_drawable_btn_back_selector);
			}else{
				int id_drawable_btn_back = resources.getIdentifier(
						"fnsdk_webview_btn_back", "drawable", packageName);
				btn_back.setImageResource(id_drawable_btn_back);
			}
			if(fnsdk_webview.canGoForward()){
				int id_drawable_btn_forward_selector = resources.getIdentifier(
						"fnsdk_webview_btn_forward_selector", "drawable", packageName);
				btn_forward.setImageResource(id_drawable_btn_forward_selector);
			}else{
				int id_drawable_btn_forward = resources.getIdentifier(
						"fnsdk_webview_btn_forward", "drawable", packageName);
				btn_forward.setImageResource(id_drawable_btn_forward);
			}
		}
		if(btn_refresh != null && btn_refresh.getAnimation() != null){
			btn_refresh.clearAnimation();
		}
	}
	
	public void loadUrl(String url) {
		// Null or empty URLs are ignored, as are calls made after release has nulled the web view.
		if (url != null && !"".equals(url) && fnsdk_webview != null) {
			fnsdk_webview.loadUrl(url);
		}
	}
	
	/**
	 * 清除cookies
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	private void clearCookies(Context context) {
		// Deletes every cookie in the app's WebView store, including session cookies, not only
		// this page's.
		CookieSyncManager.createInstance(context);
		// now, all cookies including session cookies are removed from RAM and
		// Flash storage.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}

	@Override
	public void onProgress(int newProgress) {
		if(fnsdk_progressBar != null){
			// A value of 100 hides the bar; any lower value shows the bar again if it was hidden
			// and sets the new value.
			if(newProgress == 100){
				fnsdk_progressBar.setVisibility(View.GONE);
			}else{
				if(fnsdk_progressBar.getVisibility() == View.GONE){
					fnsdk_progressBar.setVisibility(View.VISIBLE);
				}
				fnsdk_progressBar.setProgress(newProgress);
			}
		}
	}
}
