/*
 * Status codes for share callbacks: 1, -1 and -2 are final results, while 2 to 5 report
 * share-dialog events sent to the same callback.
 */
package com.lanvelor.fnsdk.lib.impl;

public class FuncCode {
    public static class ShareStateCode {
        public static final int SHARE_CANCEL = -2;
        public static final int SHARE_FAIL = -1;
        public static final int SHARE_SUCC = 1;

        public static final int SHARE_DIALOG_ON_SHOW_SUCC = 2;
        public static final int SHARE_DIALOG_ON_SHOW_FAIL = 3;
        public static final int SHARE_DIALOG_ON_CANCEL_SHARE = 4;
        public static final int SHARE_DIALOG_ON_CLICK_SHARE_TO = 5;
    }
}
