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
  
  WeChatPayCallback(PayPanel paramPayPanel, String paramString, long paramLong)
  {
    super(paramPayPanel);
    this.payPage = paramPayPanel;
    this.eventId = paramString;
    this.startTime = paramLong;
  }
  
  @Override
  void onFailCode(int paramInt, String paramString)
  {
    EventReporter.report(payPage.getHostContext(), "pay", "get_order_0_t_" + eventId, "" + (System.currentTimeMillis() - startTime));
    payPage.hideLoadingView();
    Toast.makeText(payPage.getHostContext(), paramString, 0).show();
  }
  
  @Override
  void onSuccessData(Object paramObject)
  {
    EventReporter.report(payPage.getHostContext(), "pay", "get_order_1_t_" + eventId, "" + (System.currentTimeMillis() - startTime));
    String str = (String)paramObject;
    payPage.showLoading("正在打开微信...", 1500);
    EventReporter.report(payPage.getHostContext(), "pay", "start_" + eventId, "");
    SdkLog.logInfo(PayPanel.TAG, "" + str);
    PayResultCallback localPayResultCallback = new PayResultCallback(payPage, str);
    if (payPage.isWeChatPayReady(str)) {
      // the WeChat pay module is optional, so it is looked up by name
      try
      {
        Class.forName("com.welvaren.sdk.pay.PayWX").getMethod("pay", new Class[] { Context.class, String.class, PayCallback.class }).invoke(null, new Object[] { payPage.getHostContext(), str, localPayResultCallback });
      }
      catch (Exception localException)
      {
        Log.i("sdk", "WXPay ERROR!!!");
        localException.printStackTrace();
      }
    }
  }
}
