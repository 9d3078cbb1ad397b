package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welvaren.sdk.pay.PayParams;
import com.welvaren.sdk.pay.PayItem;

/** A pay page over PanelBase with its parts named: header, channels, amount, info, extra, tips. */
class BasePayPage extends PanelBase {
	final View headerView;
	final PayTypeView channelPanel;
	final Part amountPanel;
	final Part infoPanel;
	final Part extraPanel;
	final TextView tipsView;

	BasePayPage(Context context) {
		super(context);
		headerView = titleView;
		channelPanel = typeView;
		amountPanel = new Part(amountPicker.getView());
		infoPanel = new Part(couponText);
		extraPanel = new Part(cardNoInput);
		tipsView = loadingView.text;
	}

	void setPayInfo(PayParams info) {
		payParams = info;
	}

	void setPayItem(PayItem item) {
		bind(item, payParams);
	}

	@Override
	public void onPayTypeSelected(boolean userSelect, int index) {
		super.onPayTypeSelected(userSelect, index);
		onChannelChanged(index);
	}

	protected void onChannelChanged(int channel) {
	}

	@Override
	Context getContext() {
		return super.getContext();
	}

	/** a part of the page that can be hidden; the amount part shows a fixed amount */
	class Part {
		final View part;

		Part(View part) {
			this.part = part;
		}

		void hide() {
			part.setVisibility(View.GONE);
		}

		void show() {
			part.setVisibility(View.VISIBLE);
		}

		void setAmount(int amount) {
			money = amount;
			refresh();
		}
	}
}
