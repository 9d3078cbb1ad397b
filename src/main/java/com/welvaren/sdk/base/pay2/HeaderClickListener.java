package com.welvaren.sdk.base.pay2;

import android.view.View;

/** The header of an ExpandablePanel opens or closes it. */
class HeaderClickListener implements View.OnClickListener {
	final ExpandablePanel owner;

	HeaderClickListener(ExpandablePanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.setExpanded(!owner.expanded);
	}
}
