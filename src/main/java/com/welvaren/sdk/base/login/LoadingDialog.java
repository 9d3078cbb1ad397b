/*
 * Builds an overlay view in code: a centred spinner on a translucent dark background, with a white
 * message below it. The view stays hidden until showMessage. setup must run before getView or
 * showMessage, and the host adds the view to its layout itself.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A spinner with a message, laid over a page. */
public class LoadingDialog {
    private final Context context;
    private LinearLayout view;
    private TextView text;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public void setup() {
        // A second setup makes a new view, and one already added elsewhere is no longer updated.
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xcc000000);
        view.addView(new ProgressBar(context));
        text = new TextView(context);
        text.setTextColor(0xffffffff);
        view.addView(text);
        view.setVisibility(View.GONE);
    }

    public View getView() {
        return view;
    }

    public void showMessage(String message) {
        // text is null until setup has run.
        text.setText(message);
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Before setup there is no view, and hide does nothing.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
