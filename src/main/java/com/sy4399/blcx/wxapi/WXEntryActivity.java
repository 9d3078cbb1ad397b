/*
 * Empty subclass; all its behaviour comes from WXEventHandlerActivity, placed under this package.
 */
package com.sy4399.blcx.wxapi;

import com.welvaren.sdk.wxapi.WXEventHandlerActivity;

public class WXEntryActivity extends WXEventHandlerActivity {
}
