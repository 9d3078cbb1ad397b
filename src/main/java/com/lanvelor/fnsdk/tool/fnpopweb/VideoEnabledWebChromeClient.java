/*
 * WebChromeClient that swaps a page for fullscreen video. onShowCustomView hides the non-video
 * view, adds the video view to the container at full size and reports true through
 * ToggledFullscreenCallback. onHideCustomView undoes each step, tells the WebView the custom view
 * is hidden and reports false. The isVideoFullscreen flag guards both, so neither runs twice in a
 * row, and onBackPressed reuses onHideCustomView. Progress values go to ProgressCallback before
 * the default handling runs.
 */
package com.lanvelor.fnsdk.tool.fnpopweb;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页全屏视频：onShowCustomView 时隐藏网页区域，把视频视图放进全屏容器；返回键或 onHideCustomView 时还原。
 * 同时把加载进度交给 ProgressCallback
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

	public interface ToggledFullscreenCallback {
		void toggledFullscreen(boolean fullscreen);
	}

	public interface ProgressCallback {
		void onProgress(int newProgress);
	}

	private View activityNonVideoView;
	private ViewGroup activityVideoView;
	private View loadingView;

	private boolean isVideoFullscreen = false;
	private View videoView;
	private CustomViewCallback videoViewCallback;
	private ToggledFullscreenCallback toggledFullscreenCallback;
	private ProgressCallback progressCallback;

	/**
	 * @param activityNonVideoView 网页所在区域，全屏时隐藏
	 * @param activityVideoView 全屏视频容器
	 * @param loadingView 视频加载时显示的视图，可为 null
	 * @param webView 网页视图
	 */
	public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView,
			VideoEnabledWebView webView) {
		this.activityNonVideoView = activityNonVideoView;
		this.activityVideoView = activityVideoView;
		this.loadingView = loadingView;
	}

	public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
		this.toggledFullscreenCallback = callback;
	}

	public void setOnProgressCallBack(ProgressCallback callback) {
		this.progressCallback = callback;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// A second request while already fullscreen, or a missing container, is dismissed at once
		// through the callback, so the page is not left waiting.
		if (isVideoFullscreen || activityVideoView == null) {
			callback.onCustomViewHidden();
			return;
		}
		isVideoFullscreen = true;
		videoView = view;
		videoViewCallback = callback;
		if (activityNonVideoView != null) activityNonVideoView.setVisibility(View.INVISIBLE);
		activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		activityVideoView.setVisibility(View.VISIBLE);
		if (toggledFullscreenCallback != null) toggledFullscreenCallback.toggledFullscreen(true);
	}

	@Override
	public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
		// The orientation hint is not used; this overload behaves exactly like the two-argument
		// one.
		onShowCustomView(view, callback);
	}

	@Override
	public void onHideCustomView() {
		if (!isVideoFullscreen) return;
		isVideoFullscreen = false;
		activityVideoView.setVisibility(View.INVISIBLE);
		activityVideoView.removeView(videoView);
		if (activityNonVideoView != null) activityNonVideoView.setVisibility(View.VISIBLE);
		// Tells the WebView to leave its fullscreen state, after the video view has been removed
		// from the container.
		if (videoViewCallback != null) videoViewCallback.onCustomViewHidden();
		videoView = null;
		// Clearing these references leaves the next onShowCustomView starting from an empty state.
		videoViewCallback = null;
		if (toggledFullscreenCallback != null) toggledFullscreenCallback.toggledFullscreen(false);
	}

	@Override
	public View getVideoLoadingProgressView() {
		// Without a loading view from the constructor, the platform default is used.
		return loadingView != null ? loadingView : super.getVideoLoadingProgressView();
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (progressCallback != null) progressCallback.onProgress(newProgress);
		super.onProgressChanged(view, newProgress);
	}

	/**
	 * 返回键：全屏时退出全屏并返回 true，否则返回 false
	 */
	public boolean onBackPressed() {
		if (isVideoFullscreen) {
			onHideCustomView();
			return true;
		}
		return false;
	}
}
