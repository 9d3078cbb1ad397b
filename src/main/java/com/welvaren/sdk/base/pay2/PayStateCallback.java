package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.KeyboardCallback;

class PayStateCallback
  extends KeyboardCallback
{
  final PayPanel payPage;
  
  PayStateCallback(PayPanel paramPayPanel)
  {
    this.payPage = paramPayPanel;
  }
  
  @Override
  public void onKeyboardStateChanged(boolean paramBoolean)
  {
    payPage.setPanelEnabled(paramBoolean);
  }
}
