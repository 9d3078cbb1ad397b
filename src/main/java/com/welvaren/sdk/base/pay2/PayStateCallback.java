/*
 * Passes each keyboard shown or hidden change straight to setPanelEnabled, so the panel is enabled
 * exactly while the keyboard is shown.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.KeyboardCallback;

class PayStateCallback
  extends KeyboardCallback
{
  final PayPanel payPage;
  
  PayStateCallback(PayPanel payPage)
  {
    this.payPage = payPage;
  }
  
  @Override
  public void onKeyboardStateChanged(boolean shown)
  {
    payPage.setPanelEnabled(shown);
  }
}
