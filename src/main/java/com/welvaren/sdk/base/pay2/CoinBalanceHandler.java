/*
 * Fills the mobile coin panel from a balance reply. A failure shows the failed state. A success
 * shows the parsed balance and enables the action button only when the balance covers the amount.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.StringUtils;

class CoinBalanceHandler
  extends BaseOrderCallback
{
  final PayPanel payPage;
  
  CoinBalanceHandler(PayPanel payPage)
  {
    super(payPage);
    this.payPage = payPage;
  }
  
  @Override
  void onFailCode(int code, String err)
  {
    payPage.mobileCoinPanel.showBalanceFailed("游币余额", PayConstants.BALANCE_FAILED);
    payPage.mobileCoinPanel.actionButton.setActionText("获取余额失败");
  }
  
  @Override
  void onSuccessData(Object data)
  {
    int i = StringUtils.parseIntOrDefault((String)data, 0);
    payPage.mobileCoinPanel.showBalance("游币余额", i);
    // With amount 50 and balance 30 the balance is short. Amount 0 skips the comparison, so any
    // non-zero balance is enough. A zero or unparsable balance is always short, and this path
    // never enables the button.
    if ((i == 0) || ((payPage.payParams.amount > 0) && (payPage.payParams.amount > i)))
    {
      payPage.mobileCoinPanel.actionButton.setActionText("游币余额不足");
      return;
    }
    payPage.mobileCoinPanel.actionButton.setActionEnabled(true);
    payPage.mobileCoinPanel.actionButton.setActionText("立即充值");
  }
}
