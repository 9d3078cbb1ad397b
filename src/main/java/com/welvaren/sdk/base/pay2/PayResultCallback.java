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
  
  public PayResultCallback(PayPanel paramPayPanel, String paramString)
  {
    this.payPage = paramPayPanel;
    this.orderJson = paramString;
  }
  
  @Override
  public void onPayResult(int paramInt, CharSequence paramCharSequence)
  {
    SdkDebug.logDebug(PayPanel.TAG, "on pay ret");
    switch (paramInt)
    {
    case 200: 
      payPage.showMessage(ResultType.SUCCESS, "充值成功", "" + paramCharSequence, "返回游戏", new SuccessReturnListener(this));
      break;
    case 201: 
      payPage.showMessage(ResultType.FAILED, "充值失败", "" + paramCharSequence, "返回充值", new FailReturnListener(this));
      Log.e(PayPanel.TAG, "" + paramCharSequence);
      break;
    case 202: 
      if ((paramCharSequence != null) && (StringUtils.isNotBlank(paramCharSequence.toString()))) {
        Toast.makeText(payPage.getHostContext(), paramCharSequence, 0).show();
      }
      break;
    case 203: 
      payPage.showMessage(ResultType.NOTICE, "" + paramCharSequence, "", "返回充值", new NoticeReturnListener(this));
      break;
    case 204: 
      payPage.checkPaySecurity();
      break;
    default: 
      payPage.showMessage(ResultType.FAILED, "充值失败", "" + paramCharSequence, "返回充值", new ErrorReturnListener(this));
      break;
    }
  }
}
