/*
 * Builds a vertical view with the transfer guide above a form of five single-line inputs and a
 * submit button, all wired in the constructor. bind stores the item and params and prefills the
 * amount, and the three showMode methods switch the guide and the form on or off. On submit the
 * inputs are copied into a BankOrderParams, checked, and passed up the view tree to the first
 * ancestor whose tag is a PayPanel.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welvaren.sdk.base.util.DialogUtils;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.pay.PayCallback;
import com.welvaren.sdk.pay.PayItem;
import com.welvaren.sdk.pay.PayParams;

/** Bank transfer: the guide, and the form that reports a transfer made. */
class BankPanel extends PayWidget implements ActionListener {
	private final LinearLayout view;
	private final BankTransferGuideView guide;
	private final LinearLayout form;
	private final EditText payer, contact, money, bank, time;
	PayCallback listener;
	PayItem payItem;
	PayParams payParams;

	BankPanel(Context context) {
		super(context);
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		guide = new BankTransferGuideView(context);
		view.addView(guide.getView());
		// The form must exist before the input calls, because input adds each EditText to it. The
		// order of those calls fixes the order of the fields, and the submit button is added last.
		form = new LinearLayout(context);
		form.setOrientation(LinearLayout.VERTICAL);
		payer = input(context, "付款人姓名");
		contact = input(context, "联系方式");
		money = input(context, "转账金额");
		bank = input(context, "付款银行");
		time = input(context, "转账时间");
		PayButton submit = new PayButton(context);
		submit.setText("提交");
		submit.setListener(this);
		form.addView(submit.getView());
		view.addView(form);
	}

	/**
	 * Makes a one-line field with the given hint, appends it to the form and returns it; it relies
	 * on form already being set.
	 */
	private EditText input(Context context, String hint) {
		EditText e = new EditText(context);
		e.setHint(hint);
		e.setSingleLine(true);
		form.addView(e);
		return e;
	}

	@Override
	View getView() {
		return view;
	}

	void setListener(PayCallback listener) {
		this.listener = listener;
	}

	void bind(PayItem item, PayParams params) {
		payItem = item;
		payParams = params;
		// Only a positive amount is prefilled; null params or an amount of 0 leave the money field
		// as it was.
		if (params != null && params.amount > 0) {
			money.setText("" + params.amount);
		}
	}

	void showModeDefault() {
		guide.getView().setVisibility(View.VISIBLE);
		form.setVisibility(View.VISIBLE);
	}

	void showModeSecond() {
		guide.getView().setVisibility(View.GONE);
		form.setVisibility(View.VISIBLE);
	}

	void showModeThird() {
		guide.getView().setVisibility(View.VISIBLE);
		form.setVisibility(View.GONE);
	}

	/**
	 * Clears every field except money, so a prefilled amount stays.
	 */
	void reset() {
		payer.setText("");
		contact.setText("");
		bank.setText("");
		time.setText("");
	}

	/** "提交": the report goes to the PayPanel that holds this panel (its root view's tag) */
	@Override
	public void onAction() {
		BankOrderParams p = new BankOrderParams();
		p.payer = payer.getText().toString();
		p.contact = contact.getText().toString();
		p.money = money.getText().toString();
		p.bank = bank.getText().toString();
		p.time = time.getText().toString();
		// Payer and contact must not be blank, and the amount must parse to at least 1, with the
		// default of 0 counting as invalid. Bank and time may be left empty.
		if (StringUtils.isBlank(p.payer) || StringUtils.isBlank(p.contact) || StringUtils.parseIntOrDefault(p.money, 0) < 1) {
			DialogUtils.showToast(getContext(), "请填写付款人、联系方式和金额");
			return;
		}
		// Climbs through parents that are Views; if no ancestor carries a PayPanel tag, nothing is
		// sent and no message is shown.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.getTag() instanceof PayPanel) {
				((PayPanel) v.getTag()).submitBankOrder(p);
				return;
			}
		}
	}
}
