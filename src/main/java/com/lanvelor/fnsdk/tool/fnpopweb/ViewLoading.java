/*
 * Builds a loading overlay entirely in code. A centered container, sized in dp for the screen's
 * orientation, swallows touches and holds a 150 by 50 dp rounded, translucent black box with a
 * centered gray message. Display metrics are read first because every size goes through dpiToPx.
 * Callers add getView() to their hierarchy. It starts GONE, and show() sets the message and makes
 * it visible.
 */
package com.lanvelor.fnsdk.tool.fnpopweb;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class ViewLoading
{
	public int FRAME_WIDTH_LANDSCAPE  = 300;
	public int FRAME_HEIGHT_LANDSCAPE = 200;

	public int FRAME_WIDTH_PORTRAIL   = 300;
	public int FRAME_HEIGHT_PORTRAIL  = 200;

	private int   screenWidth        = 0;
	private int   screenHeight       = 0;
	private int   densityDpi         = 1;
	private float density            = 160f;

	final FrameLayout  layoutAll;
	final ViewGroup layoutFrame;
	final TextView tvMsg;


	private Context mContext;


	public ViewLoading(Context context)
	{
		// This must run first, because dpiToPx multiplies by the density read here and would
		// otherwise use the 160f field default.
		initConfig(context);

		mContext = context;

		layoutAll = new FrameLayout(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;

		// Orientation is judged by comparing pixel width and height. In portrait the width is
		// clamped to leave 20 dp: at density 2 on a 540 px wide screen, 300 dp = 600 px is cut to
		// 540 - 40 = 500 px.
		if (screenWidth > screenHeight) {
			params.width = dpiToPx(FRAME_WIDTH_LANDSCAPE);
			params.height = dpiToPx(FRAME_HEIGHT_LANDSCAPE);
		} else {
			params.width = dpiToPx(FRAME_WIDTH_PORTRAIL);
			params.height = dpiToPx(FRAME_HEIGHT_PORTRAIL);
			if (params.width > screenWidth - dpiToPx(20)) {
				params.width = screenWidth - dpiToPx(20);
			}
		}
		layoutAll.setLayoutParams(params);

		layoutAll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every touch keeps taps from reaching views behind the overlay while it
				// is shown.
				return true;
			}
		});

		FrameLayout layout = new FrameLayout(context);
		{
			params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			params.width = dpiToPx(150);
			params.height = dpiToPx(50);				
			layout.setLayoutParams(params);

			// Both gradient stops are the same color, which gives a flat fill of black at alpha
			// 0xbf, about 75% opaque.
			GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xbf000000,0xbf000000});
			gd.setCornerRadius(dpiToPx(5));
			layout.setBackgroundDrawable(gd);
		}
		layoutFrame = layout;
		layoutAll.addView(layoutFrame);

		TextView tv = new TextView(context);
		{
			params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			tv.setPadding(0, 0, 0, dpiToPx(0f));
			tv.setLayoutParams(params);
			// The size is given in pixels after a dp conversion, so it follows display density but
			// not the user's font scale.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpiToPx(14));
			tv.setTextColor(Color.LTGRAY);
		}
		layoutFrame.addView(tv);
		tvMsg = tv;

		layoutFrame.setPadding(0, 0, 0, 0);

		layoutAll.setVisibility(ViewGroup.GONE);
	}

	public void show(String msg)
	{
		// A null message shows as empty text rather than reaching setText.
		tvMsg.setText(msg == null ? "" : msg);

		if (layoutAll.getVisibility() != ViewGroup.VISIBLE)
			layoutAll.setVisibility(ViewGroup.VISIBLE);
	}

	public void hide()
	{
	}

	public ViewGroup getView()
	{
		return layoutAll;
	}


	private void initConfig(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		densityDpi = dm.densityDpi;
		density = dm.density;
	}
	
	private int dpiToPx(float dpiVal) {
		// Adding 0.5 before truncating rounds to the nearest pixel, so 5 dp at density 1.5 gives
		// 7.5 + 0.5 = 8 px.
		return (int) (0.5f + density * dpiVal);
	}
}
