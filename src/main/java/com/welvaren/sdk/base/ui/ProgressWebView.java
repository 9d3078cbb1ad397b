/*
 * Adds a horizontal ProgressBar child and a WebChromeClient that mirrors the page's load progress
 * on the bar. JavaScript is enabled.
 */
package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/** A WebView with a thin loading bar along its top. */
public class ProgressWebView extends WebView {
    private final ProgressBar progressBar;

    public ProgressWebView(Context context) {
        super(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView's LayoutParams take width, height, x and y, so the bar spans the full width, 3
        // dp high, at the top-left corner.
        progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, UiHelper.dpToPx(3f), 0, 0));
        addView(progressBar);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                // At 100 the bar is hidden. Any lower value shows it again, for example when a new
                // page starts loading.
                progressBar.setVisibility(progress >= 100 ? GONE : VISIBLE);
            }
        });
    }
}
