/*
 * Maps a payment module's result code to what the pay panel shows. 200 gives a success message
 * that returns to the game. 201 and any unknown code give a failure message that returns to
 * recharge. 202 shows a short toast, 203 a notice, and 204 starts a pay security check.
 */
package com.welvaren.sdk.base.pay2;

import android.util.Log;
import android.widget.Toast;

import com.welvaren.sdk.SdkDebug;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.pay.PayCallback;

class PayResultCallback
  implements PayCallback
{
  final PayPanel payPage;
  String orderJson;
  
  public PayResultCallback(PayPanel payPage, String orderJson)
  {
    this.payPage = payPage;
    this.orderJson = orderJson;
  }
  
  @Override
  public void onPayResult(int code, CharSequence message)
  {
    SdkDebug.logDebug(PayPanel.TAG, "on pay ret");
    switch (code)
    {
    case 200: 
      payPage.showMessage(ResultType.SUCCESS, "充值成功", "" + message, "返回游戏", new SuccessReturnListener(this));
      break;
    case 201: 
      payPage.showMessage(ResultType.FAILED, "充值失败", "" + message, "返回充值", new FailReturnListener(this));
      // Only code 201 is also written to the error log. Unknown codes take the default branch and
      // are not.
      Log.e(PayPanel.TAG, "" + message);
      break;
    case 202: 
      // A null or blank message shows nothing.
      if ((message != null) && (StringUtils.isNotBlank(message.toString()))) {
        Toast.makeText(payPage.getHostContext(), message, Toast.LENGTH_SHORT).show();
      }
      break;
    case 203: 
      payPage.showMessage(ResultType.NOTICE, "" + message, "", "返回充值", new NoticeReturnListener(this));
      break;
    case 204: 
      payPage.checkPaySecurity();
      break;
    default: 
      payPage.showMessage(ResultType.FAILED, "充值失败", "" + message, "返回充值", new ErrorReturnListener(this));
      break;
    }
  }
}
