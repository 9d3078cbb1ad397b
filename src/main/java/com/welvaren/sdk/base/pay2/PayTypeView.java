/*
 * A horizontal row of equal-weight PayTypeButtons, one per PayType passed to setItems, each
 * labelled with the channel name from PayUtils. rebuildItems recreates every button whenever the
 * list changes and gives each the shared click listener. selectItem marks one button selected,
 * stores the index for getSelectedIndex and forwards the choice to the PayTypeSelectListener.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.welvaren.sdk.pay.PayUtils;

import java.util.List;

public class PayTypeView extends PayWidget {

	private LinearLayout container;
	private List items = null;
	int textSize=bodyTextSize;
	private View.OnClickListener itemClickListener = new PayTypeClickListener(this);
	private int selectedIndex = 0;
	private PayTypeSelectListener selectListener = null;

	PayTypeView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		container = new PayTypeContainer(this, context);

		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The row height is cellWidth converted from dp to pixels, replacing the MATCH_PARENT
		// height set just above.
		lParams.height=dpToPx(cellWidth);
		container.setLayoutParams(lParams);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER);
		container.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	View getView() {
		return container;
	}

	String getChannelName(int i) {
		PayType item = (PayType) items.get(i);
		return PayUtils.getPayTypeName(item.payType);
	}

	public void setSelectListener(PayTypeSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	void setItems(List items) {
		this.items = items;
		rebuildItems();
	}

	/**
	 * With no buttons the index resets to 0 and the listener is not called. Otherwise only the
	 * button at index is selected; an index out of range selects none but is still stored and
	 * reported. select passes false for userSelect.
	 */
	public void selectItem(boolean userSelect, int index) {
		
		int count = container.getChildCount();
		if (count <= 0) {
			selectedIndex = 0;
			return;
		}
		selectedIndex = index;
		for (int i = 0; i < count; i++) {
			PayTypeButton item = (PayTypeButton) container.getChildAt(i);
			item.setSelected(i == index);
		}
		if (selectListener != null) {
			selectListener.onPayTypeSelected(userSelect, index);
		}
	}

	List getItems() {
		return items;
	}

	public void select(int index) {
		selectItem(false, index);
	}

	int getItemCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * Visibility is adjusted only while the widget reports itself visible: an empty list then
	 * hides the row and returns, and a non-empty list shows it. When the widget is not visible,
	 * the buttons are built anyway.
	 */
	void rebuildItems() {
		container.removeAllViews();

		if(!isVisible()){

		}else{
			if (getItemCount() == 0) {
				getView().setVisibility(View.GONE);
				return;
			} else {
				getView().setVisibility(View.VISIBLE);
			}
		}



		int count = getItemCount();
		for (int i = 0; i < count; i++) {
			PayTypeButton btn = new PayTypeButton(this, getContext());
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			lParams.weight = 1;
			btn.setLayoutParams(lParams);
			btn.setGravity(Gravity.CENTER);
			btn.setText(getChannelName(i));
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,dpToPxFloat((float) textSize));
			btn.setTextColor(primaryTextColor);
			// The tag holds the item's position, the same index used by getChannelName and
			// selectItem.
			btn.setTag(i);
			btn.setOnClickListener(itemClickListener);
			container.addView(btn);
		}
	}

	int getSelectedIndex() {

		return selectedIndex;
	}
}
