package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** The pay panels' scroll view; while blocked (the bank panel) it leaves the touches to its content. */
class PayScrollView extends ScrollView {
	final PayPanel owner;
	boolean blocked = false;
	Object target = null;

	PayScrollView(PayPanel owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !blocked && super.onInterceptTouchEvent(ev);
	}
}
