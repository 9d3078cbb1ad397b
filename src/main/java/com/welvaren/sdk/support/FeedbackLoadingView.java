/*
 * A LinearLayout holding a spinner and a fixed text, starting GONE; the caller places
 * getLoadingView in its layout and toggles it with startLoading and stopLoading, which only switch
 * visibility.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** "提交中" with a spinner, while a feedback is sent. */
class FeedbackLoadingView {
    private final LinearLayout view;

    FeedbackLoadingView(Context context) {
        view = new LinearLayout(context);
        view.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("提交中...");
        view.addView(text);
        view.setVisibility(View.GONE);
    }

    View getLoadingView() {
        return view;
    }

    void startLoading() {
        view.setVisibility(View.VISIBLE);
    }

    void stopLoading() {
        view.setVisibility(View.GONE);
    }
}
