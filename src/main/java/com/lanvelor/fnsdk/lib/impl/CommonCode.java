/*
 * Integer status codes for share results and share-dialog events, passed as the first argument to
 * FNBack.onBack by CommonShare; negative values mean failure or cancel.
 */
package com.lanvelor.fnsdk.lib.impl;

public class CommonCode {

	public static class ShareStateCode{
		public final static int SHARE_FAIL = -1;
		public final static int SHARE_CANCEL = -2;
		public final static int SHARE_SUCC = 1;
		public final static int SHARE_DIALOG_ON_SHOW_SUCC = 2;
		public final static int SHARE_DIALOG_ON_SHOW_FAIL = 3;
		public final static int SHARE_DIALOG_ON_CANCEL_SHARE = 4;
		public final static int SHARE_DIALOG_ON_CLICK_SHARE_TO = 5;
	}
}
