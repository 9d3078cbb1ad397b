/*
 * Builds the update dialog in code. The layout has a top row with the version text and a button,
 * then the description, a progress bar out of 100, five status texts and a row of positive,
 * negative and skip buttons. The manager fills the texts and attaches listeners through the
 * package-visible fields.
 */
package com.welvaren.sdk.base.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 版本更新对话框：版本号、更新说明、下载进度和按钮；关闭(右上角按钮、返回键)交给关闭监听
 */
class UpdateDialog {

	private final Dialog dialog;
	private final ProgressBar progressBar;
	private final View buttonBar;

	TextView versionText, descText, progressText, sizeText, timeText, hintText, extraText;

	/** 右上角的关闭按钮 */
	Button mainButton;
	Button positiveButton, negativeButton, skipButton;

	UpdateDialog(Context context, DialogInterface.OnCancelListener closeListener) {
		dialog = new Dialog(context);
		dialog.setTitle("");
		// Every cancel, including the back key, reaches this listener, which lets the manager
		// choose between closing and asking for confirmation.
		dialog.setOnCancelListener(closeListener);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout top = new LinearLayout(context);
		versionText = new TextView(context);
		mainButton = new Button(context);
		mainButton.setText("×");
		// Zero width with weight 1 gives the version text all the space left of the top button.
		top.addView(versionText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		top.addView(mainButton);
		root.addView(top);

		descText = new TextView(context);
		root.addView(descText);
		// The horizontal style gives a determinate bar; a max of 100 matches the percentage
		// computed by the manager.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		root.addView(progressBar);
		progressText = new TextView(context);
		sizeText = new TextView(context);
		timeText = new TextView(context);
		hintText = new TextView(context);
		extraText = new TextView(context);
		for (TextView t : new TextView[] { progressText, sizeText, timeText, hintText, extraText }) {
			root.addView(t);
		}

		LinearLayout bar = new LinearLayout(context);
		positiveButton = new Button(context);
		negativeButton = new Button(context);
		skipButton = new Button(context);
		skipButton.setText("跳过");
		bar.addView(positiveButton);
		bar.addView(negativeButton);
		bar.addView(skipButton);
		root.addView(bar);
		buttonBar = bar;

		dialog.setContentView(root);
	}

	Dialog getDialog() {
		return dialog;
	}

	void setProgress(int progress) {
		progressBar.setProgress(progress);
	}

	/**
	 * 1: 只有确定按钮; 2: 确定和取消按钮
	 */
	void setState(int state) {
		// State 2 shows positive and negative buttons; any other value, such as 1, hides the
		// negative one. The skip button is left unchanged.
		buttonBar.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
	}
}
