/*
 * Adds nothing of its own; all behavior comes from FNWXHandlerActivity.
 */
package com.brarorex.galvifen.wxapi;

import com.lanvelor.fnsdk.share.wechat.FNWXHandlerActivity;

public class WXEntryActivity extends FNWXHandlerActivity {

}
