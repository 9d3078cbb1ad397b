/*
 * Handles the order reply for QQ Wallet H5 payment. A failure hides loading, reports milliseconds
 * since startTime and toasts the error. A success shows a notice, reports the order and start
 * events, then opens the QQ Wallet page from the host context with a callback holding the reply
 * JSON.
 */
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
  
  QQWalletPayCallback(PayPanel payPage, OrderParams order, String eventId, long startTime)
  {
    super(payPage);
    this.payPage = payPage;
    this.order = order;
    this.eventId = eventId;
    this.startTime = startTime;
  }
  
  @Override
  void onFailCode(int code, String err)
  {
    payPage.hideLoadingView();
    // The timing value is elapsed milliseconds: startTime 2000 and a failure at 2600 report 600.
    EventReporter.report(payPage.getHostContext(), "pay", "get_order_0_t_" + eventId, "" + (System.currentTimeMillis() - startTime));
    Toast.makeText(payPage.getHostContext(), err, Toast.LENGTH_SHORT).show();
  }
  
  @Override
  void onSuccessData(Object data)
  {
    String str = (String)data;
    SdkLog.logInfo(PayPanel.TAG, "doPayH5QQWallet jsonStr is " + str);
    payPage.showNotice("正在打开QQ钱包支付...");
    QQWalletResultCallback resultCallback = new QQWalletResultCallback(this, str);
    // Both events are sent before QqH5Pay.show, so they go out even if opening the page throws.
    EventReporter.report(payPage.getHostContext(), "pay", "get_order_1_t_" + eventId, "" + (System.currentTimeMillis() - startTime));
    EventReporter.report(payPage.getHostContext(), "pay", "start_" + eventId, "");
    QqH5Pay.show(payPage.getHostContext(), str, resultCallback);
  }
}
