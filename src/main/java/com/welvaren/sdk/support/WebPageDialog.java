package com.welvaren.sdk.support;

import android.content.Context;
import android.content.DialogInterface;

/** A support window showing one web page (gift, forum, notice, customer service...). */
public class WebPageDialog extends SupportPresenter {
    public WebPageDialog(Context context, DialogOptions dialog, DialogInterface.OnDismissListener listener, String url) {
        super(context, dialog, listener);
        WebViewDialog page = new WebViewDialog(context);
        page.setWebViewClient(new SupportWebViewClient(this));
        page.setPageTitle(view.getTitle());
        updatePage(page, true);
        page.loadUrl(url);
    }
}
