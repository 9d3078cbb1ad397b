/*
 * Shows a label and a number side by side, centred, with the number in the selection colour.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The hotline under the pay panels: "客服热线：" and the number, which dials when pressed. */
class HotlineBar extends PayWidget {
	LinearLayout view;
	TextView hotlineText;
	TextView numberView;

	HotlineBar(Context context) {
		super(context);
		view = new LinearLayout(context);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, dpToPx(6), 0, dpToPx(6));
		hotlineText = createTextView(captionTextSize, secondaryTextColor);
		numberView = createTextView(captionTextSize, selectionColor);
		view.addView(hotlineText);
		view.addView(numberView);
	}

	@Override
	View getView() {
		return view;
	}

	/**
	 * Splits at the first full-width colon, which stays with the label. For example, "客服热线：12345"
	 * shows "客服热线：" and "12345". Text without that colon goes entirely into the label, and the
	 * number is left empty.
	 */
	void setText(String text) {
		hotlineText.setText(text);
		numberView.setText("");
		int colon = text.indexOf('：');
		if (colon >= 0) {
			hotlineText.setText(text.substring(0, colon + 1));
			numberView.setText(text.substring(colon + 1));
		}
	}
}
