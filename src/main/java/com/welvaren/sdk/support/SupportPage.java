/*
 * Holds a page's RelativeLayout root, which subclasses fill and a support window shows through
 * getPageView. onDestroy empties the root.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/** One page of a support window; its title is its text. */
public class SupportPage {
    protected Context pageContext;
    protected RelativeLayout rootLayout;
    private String title;

    public SupportPage(Context context) {
        pageContext = context;
        rootLayout = new RelativeLayout(context);
    }

    public View getPageView() {
        return rootLayout;
    }

    public void setPageTitle(String title) {
        this.title = title;
    }

    /**
     * Null until setPageTitle runs; WebPageDialog sets it from its window's title.
     */
    public Object getText() {
        return title;
    }

    public void onDestroy() {
        rootLayout.removeAllViews();
    }
}
