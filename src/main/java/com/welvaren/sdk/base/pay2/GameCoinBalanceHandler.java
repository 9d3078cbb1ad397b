/*
 * Fills the game coin panel from a balance reply. A failure shows the failed state. A success
 * shows the parsed balance and enables the action button only if the balance can pay the amount.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.StringUtils;

class GameCoinBalanceHandler
  extends BaseOrderCallback
{
  final PayPanel payPage;
  
  GameCoinBalanceHandler(PayPanel payPage)
  {
    super(payPage);
    this.payPage = payPage;
  }
  
  @Override
  void onFailCode(int code, String err)
  {
    payPage.gameCoinPanel.showBalanceFailed("游币余额", PayConstants.BALANCE_FAILED);
    payPage.gameCoinPanel.actionButton.setActionText("获取余额失败");
  }
  
  @Override
  void onSuccessData(Object data)
  {
    int i = StringUtils.parseIntOrDefault((String)data, 0);
    payPage.gameCoinPanel.showBalance("游币余额", i);
    // With amount 0 or below, only a zero balance blocks paying. Otherwise the balance must be at
    // least the amount, so amount 20 with balance 19 leaves the button with its short-balance
    // text.
    if ((i == 0) || ((payPage.payParams.amount > 0) && (payPage.payParams.amount > i)))
    {
      payPage.gameCoinPanel.actionButton.setActionText("游币余额不足");
      return;
    }
    payPage.gameCoinPanel.actionButton.setActionEnabled(true);
    payPage.gameCoinPanel.actionButton.setActionText("立即充值");
  }
}
