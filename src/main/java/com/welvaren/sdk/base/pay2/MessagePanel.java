/*
 * A centred column of title, message and one PayButton, set up for each use through configure.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A message in place of the pay panel: a title, a text and one button. */
class MessagePanel extends PayWidget {
	static final String TYPE_NORMAL = "normal";
	static final String TYPE_SUCCESS = "success";
	static final String TYPE_ERROR = "error";

	private final LinearLayout view;
	private final TextView titleView;
	private final TextView messageView;
	private final PayButton button;

	MessagePanel(Context context) {
		super(context);
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setGravity(Gravity.CENTER_HORIZONTAL);
		view.setPadding(0, dpToPx(20), 0, dpToPx(20));
		titleView = createTextView(largeTextSize, primaryTextColor);
		messageView = createTextView(bodyTextSize, secondaryTextColor);
		messageView.setPadding(0, dpToPx(10), 0, dpToPx(20));
		button = new PayButton(context);
		view.addView(titleView);
		view.addView(messageView);
		view.addView(button.getView());
	}

	@Override
	View getView() {
		return view;
	}

	void configure(String type, CharSequence title, CharSequence message, String buttonText, ActionListener listener) {
		// The title colour follows the type: "error" gives the warning colour, "success" the
		// selection colour, and anything else, including "normal" or null, the primary text
		// colour.
		titleView.setTextColor(TYPE_ERROR.equals(type) ? warnColor : TYPE_SUCCESS.equals(type) ? selectionColor : primaryTextColor);
		titleView.setText(title);
		messageView.setText(message);
		button.setText(buttonText);
		// A null button text hides the button. The listener is set either way, so a later call
		// with text shows the button wired to that call's listener.
		button.getView().setVisibility(buttonText == null ? View.GONE : View.VISIBLE);
		button.setListener(listener);
	}
}
