/*
 * Reports the outcome of sending the order SMS. Success shows a notice and reports a send-ok
 * event. Failure reports a send-failed event, stops the pending SMS order task and shows pay
 * result status 3 for the order.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;

import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.sdk.base.util.SmsCallback;

class SmsSendCallback
  extends SmsCallback
{
  final SmsOrderCallback parent;
  final Context context;
  final String orderId;
  
  SmsSendCallback(SmsOrderCallback parent, Context context, String orderId)
  {
    this.parent = parent;
    this.context = context;
    this.orderId = orderId;
  }
  
  @Override
  public void onSmsSent()
  {
    SdkLog.logInfo("sdk", "send sms ok");
    parent.payPage.showNotice("短信发送成功...");
    EventReporter.report(context, "pay", parent.eventId + "_send_sms_1", "");
  }
  
  @Override
  public void onSmsFailed()
  {
    SdkLog.logInfo("sdk", "send sms fail");
    EventReporter.report(context, "pay", parent.eventId + "_send_sms_0", "");
    // Only a task that exists and is not already cancelled is cancelled. The field is cleared
    // either way.
    if ((parent.payPage.pendingSmsOrder != null) && (!parent.payPage.pendingSmsOrder.isCancelled())) {
      parent.payPage.pendingSmsOrder.cancel(true);
    }
    parent.payPage.pendingSmsOrder = null;
    parent.payPage.showPayResult(parent.order, orderId, 3);
  }
}
