/*
 * Wraps one caption-size, hint-coloured TextView as this widget's view; setText replaces its whole
 * text.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** The notice row above the pay panels. */
class RecentPayRow extends PayWidget {
	private final TextView view;

	RecentPayRow(Context context) {
		super(context);
		view = createTextView(captionTextSize, hintColor);
		// The padding is 10 dp at the sides and 8 dp above and below, converted to pixels.
		view.setPadding(dpToPx(10), dpToPx(8), dpToPx(10), dpToPx(8));
	}

	@Override
	View getView() {
		return view;
	}

	void setText(String text) {
		view.setText(text);
	}
}
