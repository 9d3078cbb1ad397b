/*
 * Fills the page's root with a progress web view stretched to both dimensions and passes client,
 * loading and back navigation calls straight to it. After onDestroy the web view is destroyed and
 * must not be used.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.welvaren.sdk.base.ui.ProgressWebView;

/** A page showing a web page. */
public class WebViewDialog extends SupportPage {
    final ProgressWebView webView;

    public WebViewDialog(Context context) {
        super(context);
        webView = new ProgressWebView(context);
        rootLayout.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public void onDestroy() {
        // Loading stops before the web view is destroyed, and the root is emptied only afterwards
        // through the parent's onDestroy.
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }
}
