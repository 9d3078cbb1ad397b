/*
 * Gates order submission on the real-name check. onStart shows a checking notice, onSuccess
 * unboxes the Integer status, and only ALLOWED calls submitOrder with the saved panel and order.
 * Age and amount rejections are only logged, cancellation also gets a toast, and onFailure hides
 * loading and toasts a network hint.
 */
package com.welvaren.sdk.base.pay2;

import android.widget.Toast;

import com.welvaren.sdk.base.login.RealNameStatus;
import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.sdk.support.AuthCallback;

class PayRealNameCallback
  extends AuthCallback
{
  final PayPanel payPage;
  final PanelBase dialogRequest;
  final OrderParams order;
  
  PayRealNameCallback(PayPanel payPage, PanelBase dialogRequest, OrderParams order)
  {
    this.payPage = payPage;
    this.dialogRequest = dialogRequest;
    this.order = order;
  }
  
  @Override
  public void onStart()
  {
    payPage.showNotice("正在检查帐号信息...");
  }
  
  public void onRealNameStatus(Integer status)
  {
    // Loading is hidden before branching, so every status, including one that no branch matches,
    // clears it.
    payPage.hideLoadingView();
    if (status.intValue() == RealNameStatus.ALLOWED)
    {
      SdkLog.logInfo(PayPanel.TAG, "实名制，允许充值");
      payPage.submitOrder(dialogRequest, order);
    }
    else if (status.intValue() == RealNameStatus.AGE_REJECTED)
    {
      SdkLog.logInfo(PayPanel.TAG, "实名制，年龄不允许充值");
    }
    else if (status.intValue() == RealNameStatus.AMOUNT_REJECTED)
    {
      SdkLog.logInfo(PayPanel.TAG, "实名制，支付金额过大不允许充值");
    }
    else if (status.intValue() == RealNameStatus.CANCELLED)
    {
      SdkLog.logInfo(PayPanel.TAG, "实名制，取消填写认证不允许充值");
      Toast.makeText(payPage.getHostContext(), "您已取消实名制，需要填写实名制信息后才能充值。", Toast.LENGTH_LONG).show();
    }
  }
  
  @Override
  public void onSuccess(Object result)
  {
    // The result must be an Integer status code.
    onRealNameStatus((Integer)result);
  }
  
  @Override
  public void onFailure(String message)
  {
    SdkLog.logInfo(PayPanel.TAG, "检查实名制失败: " + message);
    payPage.hideLoadingView();
    Toast.makeText(payPage.getHostContext(), "检查帐号信息失败，请在良好网络下尝试。", Toast.LENGTH_LONG).show();
  }
}
