/*
 * Handles the order reply for native WeChat payment. A failure reports the elapsed time, hides
 * loading and toasts the error. A success reports the order and start events and shows loading.
 * When isWeChatPayReady accepts the reply, it calls a static pay method with the host context, the
 * reply and a PayResultCallback.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.sdk.pay.PayCallback;

class WeChatPayCallback
  extends OrderCallback
{
  final PayPanel payPage;
  final String eventId;
  final long startTime;
  
  WeChatPayCallback(PayPanel payPage, String eventId, long startTime)
  {
    super(payPage);
    this.payPage = payPage;
    this.eventId = eventId;
    this.startTime = startTime;
  }
  
  @Override
  void onFailCode(int code, String err)
  {
    EventReporter.report(payPage.getHostContext(), "pay", "get_order_0_t_" + eventId, "" + (System.currentTimeMillis() - startTime));
    payPage.hideLoadingView();
    Toast.makeText(payPage.getHostContext(), err, Toast.LENGTH_SHORT).show();
  }
  
  @Override
  void onSuccessData(Object data)
  {
    EventReporter.report(payPage.getHostContext(), "pay", "get_order_1_t_" + eventId, "" + (System.currentTimeMillis() - startTime));
    String str = (String)data;
    payPage.showLoading("正在打开微信...", 1500);
    EventReporter.report(payPage.getHostContext(), "pay", "start_" + eventId, "");
    SdkLog.logInfo(PayPanel.TAG, "" + str);
    PayResultCallback payCallback = new PayResultCallback(payPage, str);
    // When this check rejects the reply, nothing further happens here.
    if (payPage.isWeChatPayReady(str)) {
      // the WeChat pay module is optional, so it is looked up by name
      try
      {
        // invoke with a null target calls a static method. Any lookup or invocation exception is
        // caught and logged, so a missing class or method ends the flow here without a pay result.
        Class.forName("com.welvaren.sdk.pay.PayWX").getMethod("pay", new Class[] { Context.class, String.class, PayCallback.class }).invoke(null, new Object[] { payPage.getHostContext(), str, payCallback });
      }
      catch (Exception e)
      {
        Log.i("sdk", "WXPay ERROR!!!");
        e.printStackTrace();
      }
    }
  }
}
