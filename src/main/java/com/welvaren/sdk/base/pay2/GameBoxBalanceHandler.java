/*
 * Fills the game box coin panel from a balance reply. A failure shows the failed state and text. A
 * success shows the parsed balance and enables the button only when the balance meets the
 * requested amount.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.StringUtils;

class GameBoxBalanceHandler
  extends BaseOrderCallback
{
  final PayPanel payPage;
  
  GameBoxBalanceHandler(PayPanel payPage)
  {
    super(payPage);
    this.payPage = payPage;
  }
  
  @Override
  void onFailCode(int code, String err)
  {
    payPage.boxCoinPanel.showBalanceFailed("游戏盒游币余额", PayConstants.BALANCE_FAILED);
    payPage.boxCoinPanel.actionButton.setActionText("获取余额失败");
  }
  
  @Override
  void onSuccessData(Object data)
  {
    int i = StringUtils.parseIntOrDefault((String)data, 0);
    payPage.boxCoinPanel.showBalance("游戏盒游币余额", i);
    // An unparsable reply parses to 0 and counts as short. A positive amount above the balance is
    // short too: amount 100 with balance 99 is short, and amount 100 with balance 100 is enough.
    if ((i == 0) || ((payPage.payParams.amount > 0) && (payPage.payParams.amount > i)))
    {
      payPage.boxCoinPanel.actionButton.setActionText("4399游戏盒游币余额不足");
      return;
    }
    payPage.boxCoinPanel.actionButton.setActionEnabled(true);
    payPage.boxCoinPanel.actionButton.setActionText("立即充值");
  }
}
