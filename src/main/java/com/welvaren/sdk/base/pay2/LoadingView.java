/*
 * A centred vertical stack of a spinner and a message on a white background. It is made clickable
 * so that taps on the cover are consumed and do not reach the views beneath it; setMessage changes
 * only the text.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The pay window's loading cover: a spinner and a message. */
class LoadingView extends PayWidget {
	private final LinearLayout view;
	private final TextView messageView;

	LoadingView(Context context) {
		super(context);
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(Color.WHITE);
		view.setClickable(true);
		view.addView(new ProgressBar(context));
		messageView = createTextView(bodyTextSize, primaryTextColor);
		view.addView(messageView);
	}

	@Override
	View getView() {
		return view;
	}

	void setMessage(String message) {
		messageView.setText(message);
	}
}
