/*
 * Builds a fixed-height RelativeLayout bar: a 60dp back button pinned left, a centred title, a
 * 60dp help button pinned right, and a hotline text placed left of the help button. Each control
 * gets a HeaderButtonListener with its index. That listener reads the header's listener when
 * clicked, so setListener may be called after construction. enterSubPage and exitSubPage only swap
 * the back button's label; what back does is left to the listener.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The pay window's header: back/close, the title, the hotline (landscape) and help. */
class HeaderView extends PayWidget {
	private final RelativeLayout view;
	private final Button backButton;
	private final Button helpButton;
	private final TextView titleView;
	private final TextView hotlineView;
	private PayViewListener listener;

	HeaderView(Context context) {
		super(context);
		view = new RelativeLayout(context);
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(rowHeight)));
		view.setBackgroundColor(panelColor);

		backButton = createButton(bodyTextSize, primaryTextColor, 0);
		backButton.setText("关闭");
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dpToPx(60), RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		view.addView(backButton, lp);

		titleView = createTextView(largeTextSize, primaryTextColor);
		titleView.setText("充值中心");
		titleView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		tp.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.addView(titleView, tp);

		helpButton = createButton(bodyTextSize, primaryTextColor, 0);
		helpButton.setText("帮助");
		RelativeLayout.LayoutParams hp = new RelativeLayout.LayoutParams(dpToPx(60), RelativeLayout.LayoutParams.MATCH_PARENT);
		hp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The hotline's LEFT_OF rule anchors to this id, so the two must be changed together.
		helpButton.setId(20010);
		view.addView(helpButton, hp);

		// No text is set here; callers fill it through getHotlineView or getPhoneTextView, which
		// both return this same view.
		hotlineView = createTextView(captionTextSize, secondaryTextColor);
		hotlineView.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams np = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		np.addRule(RelativeLayout.LEFT_OF, 20010);
		view.addView(hotlineView, np);

		backButton.setOnClickListener(new HeaderButtonListener(this, 0));
		helpButton.setOnClickListener(new HeaderButtonListener(this, 1));
		hotlineView.setOnClickListener(new HeaderButtonListener(this, 2));
	}

	@Override
	View getView() {
		return view;
	}

	void setListener(PayViewListener listener) {
		this.listener = listener;
	}

	PayViewListener getListener() {
		return listener;
	}

	TextView getHotlineView() {
		return hotlineView;
	}

	TextView getPhoneTextView() {
		return hotlineView;
	}

	CharSequence getTitle() {
		return titleView.getText();
	}

	void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	/** a sub page (help, coupons, a web page) is open: back closes it */
	void enterSubPage() {
		// Only the label changes; the click still goes to onPrimaryAction, which must tell sub
		// page from main page itself.
		backButton.setText("返回");
	}

	void exitSubPage() {
		backButton.setText("关闭");
	}
}
