/*
 * Builds a vertical LinearLayout once: the title in large text, the content in body text, the
 * extra as a caption in the secondary colour, then the positive and negative buttons. The setters
 * change only texts and click listeners, never the layout. Each button setter replaces that
 * button's earlier listener.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The Alipay update notice shown in place of the pay panel. */
class UpdateDialog extends PayWidget {
	private final LinearLayout view;
	private final TextView titleView;
	private final TextView contentView;
	private final TextView extraView;
	private final Button positive;
	private final Button negative;

	UpdateDialog(Context context) {
		super(context);
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		titleView = createTextView(largeTextSize, primaryTextColor);
		contentView = createTextView(bodyTextSize, primaryTextColor);
		extraView = createTextView(captionTextSize, secondaryTextColor);
		positive = createButton(bodyTextSize, primaryTextColor, 0);
		negative = createButton(bodyTextSize, primaryTextColor, 0);
		// The order of addView is the on-screen order, from top to bottom.
		view.addView(titleView);
		view.addView(contentView);
		view.addView(extraView);
		view.addView(positive);
		view.addView(negative);
	}

	@Override
	View getView() {
		return view;
	}

	void setTitle(String title) {
		titleView.setText(title);
	}

	void setContent(String content) {
		contentView.setText(content);
	}

	void setExtra(String extra) {
		extraView.setText(extra);
	}

	void setPositiveButton(String text, View.OnClickListener listener) {
		positive.setText(text);
		positive.setOnClickListener(listener);
	}

	void setNegativeButton(String text, View.OnClickListener listener) {
		negative.setText(text);
		negative.setOnClickListener(listener);
	}
}
