/*
 * A RelativeLayout that only keeps the PayContent it was built for and adds no behaviour.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.widget.RelativeLayout;

/** The pay window's content area. */
class ContentLayout extends RelativeLayout {
	final PayContent content;

	ContentLayout(PayContent content, Context context) {
		super(context);
		this.content = content;
	}
}
