/*
 * Builds a vertical page with a status line, a list of coupon rows and a confirm button.
 * setCoupons builds one CouponCheckItem row per coupon and tags each row view with its index, so
 * that CouponRowListener can hand that index to check. check ticks only that row, stores it in
 * checkedIndex and tells the select listener. The confirm button reaches the close listener
 * through done.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.pay.CouponInfo;

import java.util.ArrayList;
import java.util.List;

/** The coupon page: the coupons that fit the amount, one ticked. */
class CouponView extends PayWidget {
	private final LinearLayout view;
	private final TextView stateText;
	private final LinearLayout rows;
	/**
	 * Holds CouponInfo objects; setCoupons replaces this reference with the list it is given.
	 */
	private List coupons = new ArrayList();
	private final List<CheckableItem> items = new ArrayList<CheckableItem>();
	private CouponSelectListener selectListener;
	private CouponCloseListener closeListener;
	/**
	 * A value of -1 means nothing is ticked. It is kept across rebuilds, so refresh ticks the same
	 * position again, and an index past the end of a new list ticks no row.
	 */
	int checkedIndex = -1;

	CouponView(Context context) {
		super(context);
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		stateText = createTextView(bodyTextSize, secondaryTextColor);
		stateText.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		view.addView(stateText);
		view.addView(rows);
		PayButton close = new PayButton(context);
		close.setText("确定");
		close.setListener(new CouponDoneListener(this));
		view.addView(close.getView());
	}

	@Override
	View getView() {
		return view;
	}

	void setSelectListener(CouponSelectListener listener) {
		selectListener = listener;
	}

	void setCloseListener(CouponCloseListener listener) {
		closeListener = listener;
	}

	@Override
	void show() {
		super.show();
		// Opening the page always shows the loading text; rows already present stay until
		// setCoupons or clear runs.
		showRefreshing();
	}

	/** rebuilds the rows from the coupons held */
	void refresh() {
		setCoupons(coupons);
	}

	void showEmpty() {
		clear();
		stateText.setText("暂无可用的代金券");
	}

	void clear() {
		rows.removeAllViews();
		items.clear();
		stateText.setText("");
	}

	void showRefreshing() {
		stateText.setText("正在获取代金券...");
	}

	void setCoupons(List coupons) {
		this.coupons = coupons;
		rows.removeAllViews();
		items.clear();
		stateText.setText("");
		for (int i = 0; i < coupons.size(); i++) {
			CouponCheckItem item = new CouponCheckItem(getContext());
			// Every element must be a CouponInfo, or this cast throws.
			item.bind((CouponInfo) coupons.get(i));
			item.setChecked(i == checkedIndex);
			item.getView().setTag(i);
			item.getView().setOnClickListener(new CouponRowListener(this));
			items.add(item);
			rows.addView(item.getView());
		}
	}

	/**
	 * The index is not range-checked; the listener receives it even if it matches no row.
	 */
	void check(int index) {
		checkedIndex = index;
		for (int i = 0; i < items.size(); i++) {
			items.get(i).setChecked(i == index);
		}
		if (selectListener != null) {
			selectListener.onSelected(index);
		}
	}

	void done() {
		if (closeListener != null) {
			closeListener.onAction();
		}
	}
}
