package com.welvaren.sdk.base.pay2;

import android.widget.Toast;

import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.sdk.pay.QqH5Pay;

class QQWalletPayCallback
  extends OrderCallback
{
  final PayPanel payPage;
  final OrderParams order;
  final String eventId;
  final long startTime;
  
  QQWalletPayCallback(PayPanel paramPayPanel, OrderParams paramOrderParams, String paramString, long paramLong)
  {
    super(paramPayPanel);
    this.payPage = paramPayPanel;
    this.order = paramOrderParams;
    this.eventId = paramString;
    this.startTime = paramLong;
  }
  
  @Override
  void onFailCode(int paramInt, String paramString)
  {
    payPage.hideLoadingView();
    EventReporter.report(payPage.getHostContext(), "pay", "get_order_0_t_" + eventId, "" + (System.currentTimeMillis() - startTime));
    Toast.makeText(payPage.getHostContext(), paramString, 0).show();
  }
  
  @Override
  void onSuccessData(Object paramObject)
  {
    String str = (String)paramObject;
    SdkLog.logInfo(PayPanel.TAG, "doPayH5QQWallet jsonStr is " + str);
    payPage.showNotice("正在打开QQ钱包支付...");
    QQWalletResultCallback localQQWalletResultCallback = new QQWalletResultCallback(this, str);
    EventReporter.report(payPage.getHostContext(), "pay", "get_order_1_t_" + eventId, "" + (System.currentTimeMillis() - startTime));
    EventReporter.report(payPage.getHostContext(), "pay", "start_" + eventId, "");
    QqH5Pay.show(payPage.getHostContext(), str, localQQWalletResultCallback);
  }
}
