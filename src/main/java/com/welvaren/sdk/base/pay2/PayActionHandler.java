package com.welvaren.sdk.base.pay2;

import java.util.List;

import com.welvaren.sdk.base.util.DialogUtils;
import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.pay.CouponInfo;

class PayActionHandler
  implements PanelCallback
{
  final PayPanel payPage;
  
  PayActionHandler(PayPanel paramPayPanel)
  {
    this.payPage = paramPayPanel;
  }
  
  @Override
  public void onMoneyChanged(int paramInt1, int paramInt2)
  {
    SdkLog.logInfo("onPayMoneyChange", "money = " + paramInt2);
    if (payPage.payItems != null)
    {
      // count the items whose limit the chosen money reaches
      int i = 0;
      for (CouponInfo localCouponInfo : (List<CouponInfo>)payPage.payItems) {
        i = paramInt2 >= Integer.parseInt(localCouponInfo.payLimit) ? i + 1 : i;
      }
      if (payPage.currentPanel != null)
      {
        payPage.currentPanel.setUsableCouponCount(i);
        payPage.currentPanel.refresh();
      }
    }
  }
  
  @Override
  public void onPayClick(int paramInt, boolean paramBoolean)
  {
    payPage.hideKeyboard();
    if (paramInt < 1) {
      DialogUtils.showToast(payPage.getHostContext(), "请先选择要充值的金额");
    } else {
      payPage.refreshPayList(paramInt, paramBoolean);
    }
  }
  
  @Override
  public void onPaySubmit(PanelBase paramPanelBase, PayChannel paramPayChannel, int paramInt1, int paramInt2, String paramString)
  {
    OrderParams localPayOrder = new OrderParams(payPage);
    localPayOrder.payType = paramPayChannel.payType;
    localPayOrder.code = "";
    if (!StringUtils.isBlank(paramString)) {
      localPayOrder.code = paramString;
    }
    localPayOrder.extra = payPage.payParams.extra;
    localPayOrder.money = ("" + paramInt1);
    localPayOrder.count = ("" + paramInt2);
    localPayOrder.rawCode = paramString;
    // the coupon ticked on the coupon page, which lists those that the amount reaches
    if (payPage.payItems != null) {
      int fit = 0;
      for (CouponInfo c : (List<CouponInfo>) payPage.payItems) {
        if (paramInt1 >= Integer.parseInt(c.payLimit) && fit++ == paramPanelBase.couponIndex) {
          localPayOrder.coupon = c.serialNo;
        }
      }
    }
    payPage.requestAmountCheck(paramPanelBase, localPayOrder);
  }
}
