package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.pay.PayItem;
import com.welvaren.sdk.pay.PayParams;

import java.util.ArrayList;
import java.util.List;

/**
 * A pay panel: the entry's pay types, the amounts its pay type allows (or the game's amount), optional
 * card inputs, a status line and the pay button, which hands the order to the PanelCallback.
 */
class PanelBase extends PayWidget implements SelectionListener, PayTypeSelectListener, ActionListener {
	PanelCallback listener;
	PayItem payItem;
	PayParams payParams;

	final LinearLayout view;
	final TextView titleView;
	final PayTypeView typeView;
	final GridPicker amountPicker;
	final AmountInput amountInput;
	final EditText cardNoInput;
	final EditText cardPwdInput;
	final StatusLine loadingView;
	final TextView couponText;
	final PayButton actionButton;
	final PanelPages payContainer;

	int money = 0;
	int couponIndex = -1;
	private int usableCoupons = 0;
	private boolean inputMode = false;

	PanelBase(Context context) {
		super(context);
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setPadding(0, dpToPx(10), 0, dpToPx(10));
		payContainer = new PanelPages(context);
		payContainer.addView(view);

		titleView = createTextView(bodyTextSize, primaryTextColor);
		view.addView(titleView);
		typeView = new PayTypeView(context);
		typeView.setSelectListener(this);
		view.addView(typeView.getView());
		amountPicker = new GridPicker(context);
		amountPicker.setListener(this);
		view.addView(amountPicker.getView());
		amountInput = new AmountInput(context);
		view.addView(amountInput.editText);
		cardNoInput = createInput(context, "请输入卡号");
		cardPwdInput = createInput(context, "请输入密码");
		cardNoInput.setVisibility(View.GONE);
		cardPwdInput.setVisibility(View.GONE);
		view.addView(cardNoInput);
		view.addView(cardPwdInput);
		loadingView = new StatusLine(createTextView(captionTextSize, hintColor));
		view.addView(loadingView.text);
		couponText = createTextView(captionTextSize, secondaryTextColor);
		couponText.setVisibility(View.GONE);
		view.addView(couponText);
		actionButton = new PayButton(context);
		actionButton.setText("立即充值");
		actionButton.setListener(this);
		view.addView(actionButton.getView());
	}

	private EditText createInput(Context context, String hint) {
		EditText input = new EditText(context);
		input.setHint(hint);
		input.setSingleLine(true);
		input.setBackgroundColor(Color.WHITE);
		return input;
	}

	@Override
	View getView() {
		return payContainer;
	}

	View getContentView() {
		return view;
	}

	void setListener(PanelCallback listener) {
		this.listener = listener;
	}

	/** shows the entry's pay types and the first one's amounts */
	void bind(PayItem item, PayParams params) {
		payItem = item;
		payParams = params;
		titleView.setText(item.subTypes.isEmpty() ? "" : ((PayType) item.subTypes.get(0)).name);
		typeView.setItems(item.subTypes);
		typeView.select(0);
	}

	PayType getPayType() {
		int index = typeView.getSelectedIndex();
		if (payItem == null || index < 0 || index >= payItem.subTypes.size()) {
			return null;
		}
		return (PayType) payItem.subTypes.get(index);
	}

	/** the amounts the chosen pay type allows; the game's amount is chosen where it is one of them */
	@Override
	public void onPayTypeSelected(boolean userSelect, int index) {
		PayType type = getPayType();
		List<String> options = new ArrayList<String>();
		if (type != null) {
			for (String s : type.splitAllowMoney("")) {
				options.add(s + "元");
			}
		}
		amountPicker.setItems(options);
		amountInput.editText.setVisibility(options.isEmpty() ? View.VISIBLE : View.GONE);
		int preset = payParams != null ? payParams.amount : 0;
		int old = money;
		money = 0;
		if (options.isEmpty()) {
			money = preset;
			amountInput.editText.setText(preset > 0 ? "" + preset : "");
			moneyChosen(old, false);
		} else {
			amountPicker.setSelectedIndex(options.indexOf(preset + "元"));
		}
	}

	/** an amount cell is chosen */
	@Override
	public void onSelected(int index) {
		int old = money;
		money = index < 0 ? 0 : com.welvaren.sdk.base.util.StringUtils.parseIntOrDefault(amountPicker.getSelectedText(), 0);
		moneyChosen(old, true);
	}

	/** the window hears of the amount: its coupons are counted, and it is the order's chosen amount */
	private void moneyChosen(int old, boolean userSelect) {
		if (listener != null && old != money) {
			listener.onMoneyChanged(old, money);
		}
		if (listener != null && money > 0) {
			listener.onPayClick(money, userSelect);
		}
		refresh();
	}

	/** the pay button: an order of the chosen pay type and amount */
	@Override
	public void onAction() {
		if (amountInput.editText.getVisibility() == View.VISIBLE) {
			money = com.welvaren.sdk.base.util.StringUtils.parseIntOrDefault(amountInput.editText.getText().toString(), 0);
		}
		PayType type = getPayType();
		if (listener == null || type == null) {
			return;
		}
		if (money < 1) {
			listener.onPayClick(money, false);
			return;
		}
		listener.onPaySubmit(this, new PayChannel(type.payType), money, 1, "");
	}

	void refresh() {
		if (money > 0) {
			loadingView.setText("充值金额：" + money + "元");
		}
		if (usableCoupons > 0) {
			couponText.setText("可用代金券" + usableCoupons + "张");
			couponText.setVisibility(View.VISIBLE);
		} else {
			couponText.setVisibility(View.GONE);
		}
	}

	void reset() {
		cardNoInput.setText("");
		cardPwdInput.setText("");
		couponIndex = -1;
		if (payItem != null) {
			bind(payItem, payParams);
		}
	}

	/** while the keyboard is up the pay types are hidden to leave room for the inputs */
	void setEnabled(boolean keyboardShown) {
		inputMode = keyboardShown;
		typeView.getView().setVisibility(inputMode || typeView.getItemCount() < 2 ? View.GONE : View.VISIBLE);
	}

	void updateStatus(int buttonTag, String message) {
		loadingView.setVisible(true);
		loadingView.setText(message);
	}

	boolean canLoadFull() {
		return false;
	}

	void clearItems() {
		usableCoupons = 0;
		couponIndex = -1;
		refresh();
	}

	void showLoading() {
		loadingView.setVisible(true);
		loadingView.setText("正在加载...");
	}

	void setUsableCouponCount(int count) {
		usableCoupons = count;
	}

	/** the amount input of a pay type that names no amounts */
	static class AmountInput {
		final EditText editText;

		AmountInput(Context context) {
			editText = new EditText(context);
			editText.setHint("请输入充值金额");
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText.setVisibility(View.GONE);
		}
	}

	/** the panel's status line */
	static class StatusLine {
		final TextView text;

		StatusLine(TextView text) {
			this.text = text;
		}

		void setVisible(boolean visible) {
			text.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		void setText(String message) {
			text.setText(message);
		}
	}

	/** the panel's pages: a step (a web pay page) opened over the panel goes back to it */
	static class PanelPages extends LinearLayout {
		PanelPages(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}

		boolean canGoBack() {
			return getChildCount() > 1;
		}

		void goBack() {
			if (canGoBack()) {
				removeViewAt(getChildCount() - 1);
				getChildAt(getChildCount() - 1).setVisibility(VISIBLE);
			}
		}
	}
}
