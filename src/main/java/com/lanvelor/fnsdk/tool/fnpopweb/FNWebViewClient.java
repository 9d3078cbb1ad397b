/*
 * Routes page navigation for a WebView. http and https links are reloaded in the same view, and
 * links in two app schemes are passed to the system as ACTION_VIEW intents. The end of each page
 * load is reported to an optional OnStateChangeListener.
 */
package com.lanvelor.fnsdk.tool.fnpopweb;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvelor.fnsdk.core.LogUtil;

public class FNWebViewClient extends WebViewClient {
	
	private OnStateChangeListener onStateChangeListener = null;

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The listener stays null until setOnStateChangeListener is called, and finished loads are
		// not reported until then.
		if (onStateChangeListener != null)
			onStateChangeListener.onLoadFinished();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtil.i("shouldOverrideUrlLoading url is " + url);

		// Web links are loaded in this view, app-scheme links are handed to the app; any other scheme is swallowed
		boolean ret = true;

		// The "http" prefix alone already matches https URLs, so the second test never changes the
		// result.
		if (url.startsWith("http") || url.startsWith("https")) {
			ret = false;
			
		} else if (url.startsWith("welvaren://") || url.startsWith("4399://")) {
			try {
				view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				LogUtil.i("no activity for url " + url);
			}
		}
		
		if (!ret) {
			view.loadUrl(url);
		}

		// Returning true for every URL means WebView never loads a URL by itself, so web links
		// reach the page only through the loadUrl call above.
		return true;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		LogUtil.i("onReceivedError, errorCode = " + errorCode + ", url = "
				+ failingUrl + ", description = " + description);
	}
	
	public interface OnStateChangeListener {
		public void onLoadFinished();
	}
	
	public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
		this.onStateChangeListener = onStateChangeListener;
	}
}
