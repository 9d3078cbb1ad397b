/*
 * Builds the left column of pay entries from a list of PayItem objects and keeps the chosen row
 * highlighted. setItems replaces all the rows and gives each one its index as a tag and a
 * PayListRowListener. A tap comes back through setSelectedIndex, which recolors the rows and
 * passes the index to the PayListListener.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.pay.PayItem;

import java.util.ArrayList;

/** The pay window's left column: one row per pay entry; choosing a row shows its panel. */
class PayListView extends PayWidget {
	final LinearLayout view;
	private PayListListener listener;
	private ArrayList items;

	PayListView(Context context) {
		super(context);
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setBackgroundColor(panelColor);
		// Makes the column 110 dp wide and as tall as its parent.
		view.setLayoutParams(new RelativeLayout.LayoutParams(dpToPx(110), RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	View getView() {
		return view;
	}

	void setListener(PayListListener listener) {
		this.listener = listener;
	}

	void setItems(ArrayList items) {
		this.items = items;
		view.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			PayItem item = (PayItem) items.get(i);
			TextView row = createTextView(bodyTextSize, primaryTextColor);
			row.setGravity(Gravity.CENTER);
			row.setMinHeight(dpToPx(rowHeight));
			// Each row is labelled with the name of the entry's first sub type, or with the
			// entry's payType when it has no sub types.
			row.setText(item.subTypes.isEmpty() ? item.payType : ((PayType) item.subTypes.get(0)).name);
			// PayListRowListener casts this tag back to Integer, so it must stay the boxed
			// position of the item in items.
			row.setTag(i);
			row.setOnClickListener(new PayListRowListener(this));
			view.addView(row);
		}
	}

	/** marks the row and shows its entry */
	void setSelectedIndex(int index) {
		// An index out of range, or a call made before setItems, is ignored and does not notify
		// the listener.
		if (items == null || index < 0 || index >= items.size()) {
			return;
		}
		// Children match items one to one, because setItems clears the column and then adds
		// exactly one row per item.
		for (int i = 0; i < view.getChildCount(); i++) {
			view.getChildAt(i).setBackgroundColor(i == index ? whiteColor : panelColor);
			((TextView) view.getChildAt(i)).setTextColor(i == index ? selectionColor : primaryTextColor);
		}
		if (listener != null) {
			listener.onItemSelected(index);
		}
	}
}
