/*
 * Builds a plain Dialog with a vertical layout of title, message and a row holding the positive
 * and negative buttons. Each button dismisses the dialog and then runs its hook, onPositive or
 * onNegative, which subclasses fill in. Cancelling the dialog, as with the back key, also runs
 * onNegative. Set the texts with setText or setContent before show.
 */
package com.welvaren.sdk.base.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 更新流程中的提示框：标题、提示语和两个按钮，子类处理按钮点击
 */
public class BaseDialog {

	final Context context;
	final Dialog dialog;
	TextView titleText;
	TextView messageText;
	Button positiveButton;
	Button negativeButton;

	/** 按钮栏 */
	View buttonBar;

	protected BaseDialog(Context context) {
		this.context = context;
		dialog = new Dialog(context);
		dialog.setTitle("");

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		titleText = new TextView(context);
		messageText = new TextView(context);
		root.addView(titleText);
		root.addView(messageText);

		LinearLayout bar = new LinearLayout(context);
		positiveButton = new Button(context);
		negativeButton = new Button(context);
		bar.addView(positiveButton);
		bar.addView(negativeButton);
		root.addView(bar);
		buttonBar = bar;
		dialog.setContentView(root);

		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss does not fire the cancel listener set below, so a button click runs
				// exactly one hook, once.
				dialog.dismiss();
				onPositive();
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				onNegative();
			}
		});
		// 返回键等同取消按钮
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				// There is no dismiss here because a cancel already closes the dialog.
				onNegative();
			}
		});
	}

	/**
	 * 标题、提示语、确定和取消按钮的文字
	 */
	public void setText(String title, String message, String positive, String negative) {
		titleText.setText(title);
		messageText.setText(message);
		positiveButton.setText(positive);
		negativeButton.setText(negative);
	}

	/**
	 * Same as setText.
	 */
	public void setContent(String title, String message, String positive, String negative) {
		setText(title, message, positive, negative);
	}

	/**
	 * With false, the back key no longer cancels, so onNegative can come only from the negative
	 * button.
	 */
	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void show() {
		dialog.show();
	}

	protected void onPositive() {
	}

	protected void onNegative() {
	}
}
