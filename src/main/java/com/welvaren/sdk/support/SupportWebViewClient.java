/*
 * Routes navigation inside the support WebView: ordinary web links and the app-scheme links load
 * in place, while close/back, chat, SMS, mail, map, phone, feedback and customer-service links are
 * handled in code. Load failures show a built-in error page and replace the owning
 * SupportPresenter's text with an error message. When the page later navigates to error.html, that
 * text is restored and the failed URL reloaded. historyDepth counts navigations seen by
 * shouldOverrideUrlLoading, so back links can choose between going back in the WebView and
 * releasing the presenter.
 */
package com.welvaren.sdk.support;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.sdk.support.feedback.FeedbackDialog;
import com.welvaren.sdk.support.model.ErrorPageHtml;

public class SupportWebViewClient extends WebViewClient {
	
	private final String TAG = SupportWebViewClient.class.getSimpleName();
	/**
	 * Last URL that failed to load; reloaded when error.html is requested.
	 */
	private String currentUrl = "";
	/**
	 * Presenter text saved at the first error and put back by the error.html branch.
	 */
	private String errorText = "";
	private SupportPresenter dialogCallback;
	/**
	 * Net count of link navigations since this client was created; the first page, loaded with
	 * loadUrl, is not counted.
	 */
	int historyDepth = 0;
	 
	public SupportWebViewClient(SupportPresenter presenter){
		this.dialogCallback = presenter;
	}

	protected void reportError(String text){
		if(dialogCallback != null){
			dialogCallback.setInputText(text);
		}
	}
	
	/**
	 * Nulls the presenter after releasing it, so later calls to this method and to reportError do
	 * nothing.
	 */
	protected void release(){
		if(dialogCallback != null){
			dialogCallback.hideLoading();
			dialogCallback.release();
			dialogCallback = null;
		}
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		currentUrl = failingUrl;
		SdkLog.logInfo(TAG, "onReceivedError, errorCode = " + errorCode + ", url = " + failingUrl + ", description = " + description);
		// The failing URL serves as both base and history URL, so the error page takes its place.
		view.loadDataWithBaseURL(failingUrl, ErrorPageHtml.HTML, "text/html", "utf-8", failingUrl);
		
		if(dialogCallback != null){
			// Only the first error saves the text, so a second error cannot overwrite it with the
			// error message.
			if(errorText.equals("")){
				errorText = dialogCallback.getInputText();
			} 
		}
		
		reportError("出错啦~");
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Cancelling makes every page with a certificate error fail to load.
		handler.cancel();
		SdkLog.logInfo(TAG, "onReceivedSslError, onReceivedSslError = " + error);
	}
	
	@SuppressLint("NewApi")
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		SdkLog.logInfo(TAG, "shouldInterceptRequest, " + url);
		// Appending an empty string turns a null URL into "null", so the prefix checks cannot
		// throw.
		url = url + "";
		WebResourceResponse response = null;
		
		if(url.startsWith("http") || url.startsWith("https") || url.startsWith("welvaren://")
				|| url.startsWith("4399://") ){
			response = super.shouldInterceptRequest(view, url);
		} else {
			// Chat-scheme URLs are launched with ACTION_VIEW as a side effect; every branch still
			// returns the default response from super.
			if(url.startsWith("mqqopensdkapi://") || url.startsWith("mqqwpa://")) {
				try {
					final Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(url));
		            view.getContext().startActivity(intent);
				} catch (Exception e) {
					if(url.startsWith("mqqwpa://")) {
						if(e instanceof ActivityNotFoundException){
							Toast.makeText(view.getContext(), "请先安装 " + "手机QQ客户端", Toast.LENGTH_LONG).show();
						}
					}
					e.printStackTrace();
				}
			}
			if(url.startsWith("mqqopensdkapi://")||url.startsWith("mqqwpa://")){
				response = super.shouldInterceptRequest(view, url);
			} else {
				response = super.shouldInterceptRequest(view, url);
			}
		}
		return response;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		SdkLog.logInfo(TAG, "shouldOverrideUrlLoading, url = " + url );
		
		final Context context = view.getContext();
		// Each overridden navigation adds one; branches that do not stay on a new page subtract
		// again.
		historyDepth ++;
		if(url.startsWith("mqqwpa://")){
			// Net effect for this scheme is minus one.
			historyDepth --;
			historyDepth --;
			
			try{
				final Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(url));
	            view.getContext().startActivity(intent);
			} catch (Exception e) {
				if(e instanceof ActivityNotFoundException){
					if(url.startsWith("mqqwpa://")) {
						Toast.makeText(view.getContext(), "请先安装手机QQ客户端", Toast.LENGTH_SHORT).show();
					}
					
				}
				e.printStackTrace();
			}
			return true;
		} else if(url.endsWith("4399://close")||url.endsWith("4399://back")){
			historyDepth --;
			// Example: from the first page (depth 0), a link raises depth to 1; a back link then
			// adds 1 and subtracts 2, leaving 0, so the WebView goes back. A second back link
			// gives -1, so the presenter is released.
			historyDepth --;//上一页和当前页
			if(view.canGoBack() && historyDepth >= 0){
				view.goBack();
				SdkLog.logInfo(TAG, "goBack");
			} else {
				release();
				SdkLog.logInfo(TAG, "close");
			}
			return true;
		} else if(url.startsWith("welvaren://close")||url.endsWith("welvaren://back")){
			historyDepth --;
			historyDepth --;//上一页和当前页
			if(view.canGoBack() && historyDepth >= 0){
				view.goBack();
				SdkLog.logInfo(TAG, "goBack");
			} else {
				release();
				SdkLog.logInfo(TAG, "close");
			}
			return true;
		}else if(url.endsWith("logout.php")){//重新登录页面
			// A logout page resets the count to 1 and falls through to the default rule below, so
			// http URLs still load normally.
			historyDepth = 1;
			
		} else if (url.endsWith("error.html")) {
			reportError(errorText);
			errorText = "";
			
			// With no recorded failed URL, the error.html URL itself falls through to the default
			// rule.
			if(!currentUrl.equals("") && currentUrl != null){
				url = currentUrl;
				view.loadUrl(url);
				return true;
			}
		} else if(url.startsWith("sms:")){
			try{
				// sms: is rewritten to smsto: for ACTION_SENDTO with an empty body; launch
				// failures are ignored, and the link never loads in the WebView.
				final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url.replace("sms:", "smsto:")));
				intent.putExtra("sms_body", "");
	            view.getContext().startActivity(intent);
			} catch (Exception e) {
			}
			
			return true;
		} else if(url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")){
			try{
				final Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(url));
	            view.getContext().startActivity(intent);
			} catch (Exception e) {
			}
			
			return true;
		} else if(url.startsWith("welvaren://openqq")){
			
			String qqNumber = url.trim().substring(url.trim().lastIndexOf("-") + 1);
			SdkLog.logInfo(TAG, "qq Number is " + qqNumber);
			url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber + "&version=1&src_type=web&web_src=http://i.gamesdk.example";
			
			try{
				final Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(url));
	            view.getContext().startActivity(intent);
			} catch (Exception e) {
				if(e instanceof ActivityNotFoundException){
					Toast.makeText(view.getContext(), "请先安装 " + "手机QQ客户端", Toast.LENGTH_LONG).show();
				}
				e.printStackTrace();
			}
			
			return true;
		}else if(url.startsWith("welvaren://feedback")){//打开反馈界面
			
			FeedbackDialog dialog = new FeedbackDialog(context);
			dialog.setPageTitle("客服中心");
			if(this.dialogCallback != null){
				// Without a presenter the feedback dialog is created but never shown.
				this.dialogCallback.updatePage(dialog, true);
			}
			
			return true;
		}else if(url.startsWith("welvaren://opentel")){//调用手机电话
			String telnumber = url.trim().substring(url.trim().indexOf("-") + 1);
			SdkLog.logInfo(TAG, "telNumber is " + telnumber);
			final String telurl = "tel:" + telnumber;
			
			try{
				final Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(telurl));
	            view.getContext().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return true;
		} else if (url.contains("kefu/ser")){
			// 在新页面中打开客服中心
			if(this.dialogCallback != null){
				// The new page gets its own client sharing the presenter, so its historyDepth
				// starts again at 0.
				WebViewDialog dialog = new WebViewDialog(context);
				dialog.setWebViewClient(new SupportWebViewClient(this.dialogCallback));
				dialog.setPageTitle("客服中心");
				this.dialogCallback.updatePage(dialog, true);
				dialog.loadUrl(url);
			}
			
			return true;
		}
		
		boolean result = false;
		// The http prefix also covers https; these URLs load in the WebView, and any other scheme
		// is blocked by returning true.
		if(url.startsWith("http") || url.startsWith("https") || url.startsWith("welvaren://")
				|| url.startsWith("4399://") ){
			result = false;
		} else {
			SdkLog.logInfo(TAG, "invalid url");
			
			result = true;
		}
		
		return result;
	}
	
}
