/*
 * Reacts to the pay panel's actions. An amount change recounts usable coupons. A pay click checks
 * the amount before refreshing the channel list. A submit builds an OrderParams and passes it on
 * to the amount check.
 */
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
  
  PayActionHandler(PayPanel payPage)
  {
    this.payPage = payPage;
  }
  
  @Override
  public void onMoneyChanged(int oldMoney, int money)
  {
    SdkLog.logInfo("onPayMoneyChange", "money = " + money);
    if (payPage.payItems != null)
    {
      // count the items whose limit the chosen money reaches
      int i = 0;
      for (CouponInfo coupon : (List<CouponInfo>)payPage.payItems) {
        // Each payLimit must parse as an integer. A coupon counts when money is at least its
        // limit, so limits 10, 100 and 20 with money 50 give 2.
        i = money >= Integer.parseInt(coupon.payLimit) ? i + 1 : i;
      }
      if (payPage.currentPanel != null)
      {
        payPage.currentPanel.setUsableCouponCount(i);
        payPage.currentPanel.refresh();
      }
    }
  }
  
  @Override
  public void onPayClick(int money, boolean force)
  {
    payPage.hideKeyboard();
    // A zero or negative amount stops here with a toast.
    if (money < 1) {
      DialogUtils.showToast(payPage.getHostContext(), "请先选择要充值的金额");
    } else {
      payPage.refreshPayList(money, force);
    }
  }
  
  @Override
  public void onPaySubmit(PanelBase panel, PayChannel channel, int money, int count, String code)
  {
    OrderParams order = new OrderParams(payPage);
    order.payType = channel.payType;
    order.code = "";
    // A blank code is stored as an empty string, while rawCode keeps the value as passed.
    if (!StringUtils.isBlank(code)) {
      order.code = code;
    }
    order.extra = payPage.payParams.extra;
    order.money = ("" + money);
    order.count = ("" + count);
    order.rawCode = code;
    // the coupon ticked on the coupon page, which lists those that the amount reaches
    if (payPage.payItems != null) {
      int fit = 0;
      for (CouponInfo c : (List<CouponInfo>) payPage.payItems) {
        // fit only advances for qualifying coupons, so couponIndex indexes that filtered list.
        // Limits 10, 100 and 20 with money 50 and couponIndex 1 pick the third coupon. An index
        // with no match leaves coupon unset.
        if (money >= Integer.parseInt(c.payLimit) && fit++ == panel.couponIndex) {
          order.coupon = c.serialNo;
        }
      }
    }
    payPage.requestAmountCheck(panel, order);
  }
}
