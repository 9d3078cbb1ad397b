/*
 * Shared reply handling for balance requests made from a PayPanel. Both HTTP outcomes are logged.
 * Unless the request was cancelled, the panel's balanceRequest is cleared and the reply goes to
 * the subclass hooks onFailCode or onSuccessData.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.sdk.base.util.StringUtils;

abstract class BaseOrderCallback
  extends BaseRequestCallback
{
  final PayPanel ownerPanel;
  
  BaseOrderCallback(PayPanel ownerPanel)
  {
    this.ownerPanel = ownerPanel;
  }
  
  @Override
  public void onHttpFailure(com.welvaren.xutils.c.HttpException err, String msg)
  {
    super.onHttpFailure(err, msg);
    logFailure("pay", err, msg);
    if (!isCancelled())
    {
      ownerPanel.balanceRequest = null;
      String str = "获取手游币余额失败！\n" + msg;
      // a known error code is shown with its own message
      int i = MessageUtil.parseErrorCode(msg);
      // A positive parsed code shows the text looked up for that code. Zero or less shows the
      // fixed balance-failure text followed by msg.
      onFailCode(i, i > 0 ? MessageUtil.getErrorMessage(ownerPanel.getHostContext(), i) : str);
    }
  }
  
  @Override
  public void onHttpSuccess(com.welvaren.xutils.d.ResponseInfo data)
  {
    super.onHttpSuccess(data);
    logSuccess("pay", data);
    if (!isCancelled())
    {
      ownerPanel.balanceRequest = null;
      String str = (String)data.result;
      // An empty or blank body counts as a failure with code 0, so onSuccessData only gets a
      // non-blank string.
      if (StringUtils.isBlank(str)) {
        onFailCode(0, "获取手游币余额失败！");
      } else {
        onSuccessData((Object)str);
      }
    }
  }
}
