package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.sdk.base.util.StringUtils;

abstract class BaseOrderCallback
  extends BaseRequestCallback
{
  final PayPanel ownerPanel;
  
  BaseOrderCallback(PayPanel paramPayPanel)
  {
    this.ownerPanel = paramPayPanel;
  }
  
  @Override
  public void onHttpFailure(com.welvaren.xutils.c.HttpException paramb, String paramString)
  {
    super.onHttpFailure(paramb, paramString);
    logFailure("pay", paramb, paramString);
    if (!isCancelled())
    {
      ownerPanel.balanceRequest = null;
      String str = "获取手游币余额失败！\n" + paramString;
      // a known error code is shown with its own message
      int i = MessageUtil.parseErrorCode(paramString);
      onFailCode(i, i > 0 ? MessageUtil.getErrorMessage(ownerPanel.getHostContext(), i) : str);
    }
  }
  
  @Override
  public void onHttpSuccess(com.welvaren.xutils.d.ResponseInfo parami)
  {
    super.onHttpSuccess(parami);
    logSuccess("pay", parami);
    if (!isCancelled())
    {
      ownerPanel.balanceRequest = null;
      String str = (String)parami.result;
      if (StringUtils.isBlank(str)) {
        onFailCode(0, "获取手游币余额失败！");
      } else {
        onSuccessData((Object)str);
      }
    }
  }
}
