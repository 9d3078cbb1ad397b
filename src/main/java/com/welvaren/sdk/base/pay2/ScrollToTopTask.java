/*
 * Scrolls the pay panel's scroll view to its top. When a current panel exists, it also resets the
 * keyboard listener on that panel's content view.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.KeyboardUtils;

class ScrollToTopTask
  extends Thread
{
  final PayPanel payPage;
  
  ScrollToTopTask(PayPanel payPage)
  {
    this.payPage = payPage;
  }
  
  @Override
  public void run()
  {
    payPage.scrollView.scrollTo(0, 0);
    if (payPage.currentPanel != null) {
      KeyboardUtils.resetKeyboardListener(payPage.currentPanel.getContentView(), payPage.listener);
    }
  }
}
