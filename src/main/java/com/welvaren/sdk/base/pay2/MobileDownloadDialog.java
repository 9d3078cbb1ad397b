package com.welvaren.sdk.base.pay2;

import android.content.Context;

import com.welvaren.sdk.base.update.BaseDialog;

/** Asks before a download over mobile data; confirming opens the download link. */
class MobileDownloadDialog extends BaseDialog {
	final UpdateHelper helper;
	final Context target;
	final String url;

	MobileDownloadDialog(UpdateHelper helper, Context context, Context target, String url) {
		super(context);
		this.helper = helper;
		this.target = target;
		this.url = url;
	}

	@Override
	protected void onPositive() {
		helper.openUrl(target, url);
	}
}
