/*
 * Drives the pay web page inside PayContent. It hides the content's loading view when a page
 * finishes, cancels pages that have SSL errors, and routes URLs by scheme. Resource requests with
 * web or app-specific schemes load normally, and other schemes are opened with a browsable VIEW
 * intent. On navigation, a welvaren close link closes the whole window or only the web view, and
 * order result pages go to content.handlePayResult. mailto, geo and tel links go to the system,
 * and every other URL falls to the default WebViewClient handling.
 */
package com.welvaren.sdk.base.pay2;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.sdk.base.util.StringUtils;

public class PayWebViewClient
  extends WebViewClient
{
  final PayContent content;
  
  public PayWebViewClient(PayContent content)
  {
    this.content = content;
  }
  
  @Override
  public void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    this.content.hideLoading();
  }
  
  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    super.onPageStarted(view, url, favicon);
  }
  
  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    super.onReceivedError(view, errorCode, description, failingUrl);
    Log.e(PayContent.TAG, "onReceivedError, " + errorCode + ", " + description);
  }
  
  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
  {
    Log.e(PayContent.TAG, "onReceivedSslError, " + error);
    // Cancelling the handler stops the load, rather than proceeding past the certificate error.
    handler.cancel();
  }
  
  @Override
  @SuppressLint({"NewApi"})
  public WebResourceResponse shouldInterceptRequest(WebView view, String url)
  {
    if (!StringUtils.isBlank(url)) {
      if ((url.startsWith("http")) || (url.startsWith("https")) || (url.startsWith("welvaren://")) || (url.startsWith("4399://"))) {
        return super.shouldInterceptRequest(view, url);
      }
      // other schemes are handed to an external app
      try
      {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // With the component and selector cleared, the intent is matched only by its action,
        // category and data, so any browsable app that handles the scheme can take it.
        intent.setComponent(null);
        intent.setSelector(null);
        view.getContext().startActivity(intent);
      }
      catch (Exception e)
      {
        // A toast appears only when no app handles a QQ chat scheme; every other failure is just
        // printed.
        if (((url.startsWith("mqqwpa://")) || (url.startsWith("mqqapi://"))) && ((e instanceof ActivityNotFoundException))) {
          Toast.makeText(view.getContext(), "请先安装 手机QQ客户端", Toast.LENGTH_LONG).show();
        }
        e.printStackTrace();
      }
    }
    // Reached after other schemes too, so the request still gets the default answer once the URL
    // has been handed to another app.
    return super.shouldInterceptRequest(view, url);
  }
  
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    // true means the WebView does not load the URL itself; every case handled below keeps that
    // value.
    boolean result = true;
    SdkLog.logInfo("sdk", "shouldOverrideUrlLoading:\n" + url);
    if (url.startsWith("welvaren://close_pay")) {
      PayCloser.close();
    } else if (url.startsWith("welvaren://close")) {
      this.content.hideWebView();
    } else if ((!url.contains("/pay/order/show")) || (!this.content.handlePayResult(url))) {
      if ((url.startsWith("mailto:")) || (url.startsWith("geo:")) || (url.startsWith("tel:"))) {
        try
        {
          Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
          view.getContext().startActivity(intent);
          // A started intent returns true; if starting it throws, the link goes on to the default
          // handling below.
          return result;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      // Any URL not handled above gets the base class's decision.
      result = super.shouldOverrideUrlLoading(view, url);
    }
    return result;
  }
}
