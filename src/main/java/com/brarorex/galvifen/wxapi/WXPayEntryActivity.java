/*
 * Adds nothing of its own; all behavior comes from WXPayEventHandlerActivity.
 */
package com.brarorex.galvifen.wxapi;

import com.welvaren.sdk.wxapi.WXPayEventHandlerActivity;

public class WXPayEntryActivity extends WXPayEventHandlerActivity {

}
