/*
 * Empty subclass; all its behaviour comes from WXPayEventHandlerActivity, placed under this
 * package.
 */
package com.sy4399.blcx.wxapi;

import com.welvaren.sdk.wxapi.WXPayEventHandlerActivity;

public class WXPayEntryActivity extends WXPayEventHandlerActivity {
}
