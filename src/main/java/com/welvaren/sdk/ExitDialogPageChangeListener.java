/*
 * Recolours the exit dialog's page dots when a page is selected. The dot at the selected position
 * gets one colour and every other dot another, each as a new rounded drawable with a 5 dp radius.
 * The scroll callbacks do nothing.
 */
package com.welvaren.sdk;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;

import com.welvaren.sdk.base.ui.UiHelper;

/** Marks the shown picture's dot. */
class ExitDialogPageChangeListener implements ViewPager.OnPageChangeListener {
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (WelvarenExitDialogManager.indicators != null) {
			// Dot indices are assumed to line up with pager positions.
			for (int k = 0; k < WelvarenExitDialogManager.indicators.length; k++) {
				GradientDrawable gd = new GradientDrawable();
				gd.setColor(k == position ? 0xffff7900 : 0xffababab);
				gd.setCornerRadius(UiHelper.dpToPx(5.0F));
				WelvarenExitDialogManager.indicators[k].setBackgroundDrawable(gd);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
