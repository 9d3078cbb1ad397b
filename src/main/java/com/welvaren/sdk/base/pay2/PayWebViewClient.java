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
  
  public PayWebViewClient(PayContent paramPayContent)
  {
    this.content = paramPayContent;
  }
  
  @Override
  public void onPageFinished(WebView paramWebView, String paramString)
  {
    super.onPageFinished(paramWebView, paramString);
    this.content.hideLoading();
  }
  
  @Override
  public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
  {
    super.onPageStarted(paramWebView, paramString, paramBitmap);
  }
  
  @Override
  public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
  {
    super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
    Log.e(PayContent.TAG, "onReceivedError, " + paramInt + ", " + paramString1);
  }
  
  @Override
  public void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError)
  {
    Log.e(PayContent.TAG, "onReceivedSslError, " + paramSslError);
    paramSslErrorHandler.cancel();
  }
  
  @Override
  @SuppressLint({"NewApi"})
  public WebResourceResponse shouldInterceptRequest(WebView paramWebView, String paramString)
  {
    if (!StringUtils.isBlank(paramString)) {
      if ((paramString.startsWith("http")) || (paramString.startsWith("https")) || (paramString.startsWith("welvaren://")) || (paramString.startsWith("4399://"))) {
        return super.shouldInterceptRequest(paramWebView, paramString);
      }
      // other schemes are handed to an external app
      try
      {
        Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(paramString));
        localIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        localIntent.setComponent(null);
        localIntent.setSelector(null);
        paramWebView.getContext().startActivity(localIntent);
      }
      catch (Exception localException)
      {
        if (((paramString.startsWith("mqqwpa://")) || (paramString.startsWith("mqqapi://"))) && ((localException instanceof ActivityNotFoundException))) {
          Toast.makeText(paramWebView.getContext(), "请先安装 手机QQ客户端", 1).show();
        }
        localException.printStackTrace();
      }
    }
    return super.shouldInterceptRequest(paramWebView, paramString);
  }
  
  @Override
  public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    boolean bool1 = true;
    SdkLog.logInfo("sdk", "shouldOverrideUrlLoading:\n" + paramString);
    if (paramString.startsWith("welvaren://close_pay")) {
      PayCloser.close();
    } else if (paramString.startsWith("welvaren://close")) {
      this.content.hideWebView();
    } else if ((!paramString.contains("/pay/order/show")) || (!this.content.handlePayResult(paramString))) {
      if ((paramString.startsWith("mailto:")) || (paramString.startsWith("geo:")) || (paramString.startsWith("tel:"))) {
        try
        {
          Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(paramString));
          paramWebView.getContext().startActivity(localIntent);
          return bool1;
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
      bool1 = super.shouldOverrideUrlLoading(paramWebView, paramString);
    }
    return bool1;
  }
}
