/*
 * A padded text view whose help text is built in setContent: two fixed steps, a third step about
 * SMS only when smsEnabled is set, and then a contact line ending with the hotline as given.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** The pay help page. */
class HelpView extends PayWidget {
	private final TextView view;

	HelpView(Context context) {
		super(context);
		view = createTextView(bodyTextSize, primaryTextColor);
		view.setPadding(dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15));
	}

	@Override
	View getView() {
		return view;
	}

	void setContent(boolean smsEnabled, String hotline) {
		StringBuilder sb = new StringBuilder();
		sb.append("1. 选择左侧的充值方式，再选择充值金额，点击“立即充值”。\n");
		sb.append("2. 充值完成后返回游戏，游戏币将在几分钟内到账。\n");
		if (smsEnabled) {
			sb.append("3. 短信充值需要手机卡可以发送短信，并受运营商的限额限制。\n");
		}
		sb.append("\n如有疑问，请联系").append(hotline);
		view.setText(sb.toString());
	}
}
