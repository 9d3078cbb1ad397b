/*
 * Lays out the pay history as a vertical list: the error line first, then one TimelineItemView per
 * PayRecord. setRecords only stores the list. refreshList must be called to rebuild the views, and
 * it also hides any error shown before.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The pay history: one TimelineItemView a record, or the error that the request met. */
class PayRecordPage extends PayWidget {
	final LinearLayout view;
	final TextView errorView;
	int titleColor = primaryTextColor;
	int textColor = secondaryTextColor;
	PayRequestCallback pendingRequest;
	/**
	 * Starts as an empty list, so a refreshList before any setRecords shows only the hidden error
	 * line.
	 */
	private List records = new ArrayList();

	PayRecordPage(Context context) {
		super(context);
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		errorView = createTextView(bodyTextSize, warnColor);
		errorView.setVisibility(View.GONE);
		view.addView(errorView);
	}

	@Override
	View getView() {
		return view;
	}

	void showError(String tips) {
		errorView.setText(tips);
		errorView.setVisibility(View.VISIBLE);
	}

	void setRecords(List list) {
		records = list;
	}

	void refreshList() {
		view.removeAllViews();
		errorView.setVisibility(View.GONE);
		// The error view is added back after the clear so it stays the first child, above the
		// records.
		view.addView(errorView);
		for (int i = 0; i < records.size(); i++) {
			TimelineItemView item = new TimelineItemView(this, getContext());
			// Each item gets its index and the total count, for example 0 and 3 for the first of
			// three records.
			item.bind((PayRecord) records.get(i), i, records.size());
			view.addView(item);
		}
	}
}
