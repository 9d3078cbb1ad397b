/*
 * Keeps an ordered list of SupportPage objects whose last entry is the only view in the container,
 * and tells the owning DialogOptions after each switch.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/** The pages of a support window, the last one shown; going back from the first closes the window. */
class PageStack {
    private final FrameLayout container;
    private final ArrayList<SupportPage> pages = new ArrayList<SupportPage>();
    private final DialogOptions owner;

    PageStack(Context context, DialogOptions owner) {
        this.container = new FrameLayout(context);
        this.owner = owner;
    }

    SupportPage getCurrentPage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    /**
     * forward pushes; otherwise the top page is destroyed and replaced, so pages A, B with
     * showPage(C, false) become A, C.
     */
    void showPage(SupportPage page, boolean forward) {
        if (!forward && !pages.isEmpty()) {
            pages.remove(pages.size() - 1).onDestroy();
        }
        pages.add(page);
        show(page);
    }

    void popPage() {
        // With one page or none, back closes the window instead of emptying the list; that page
        // stays until clearPages destroys it.
        if (pages.size() <= 1) {
            owner.close();
            return;
        }
        pages.remove(pages.size() - 1).onDestroy();
        show(getCurrentPage());
    }

    private void show(SupportPage page) {
        container.removeAllViews();
        container.addView(page.getPageView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        owner.onPageChanged(page);
    }

    View getContainer() {
        return container;
    }

    int getPageCount() {
        return pages.size();
    }

    /**
     * Destroys each page in order, then empties both the list and the container.
     */
    void clearPages() {
        for (SupportPage page : pages) {
            page.onDestroy();
        }
        pages.clear();
        container.removeAllViews();
    }
}
