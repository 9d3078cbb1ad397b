/*
 * On click, reduces the hotline number text to what StringUtils.extractDigits returns and hands it
 * to PhoneUtils.dial with the host context.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;

import com.welvaren.sdk.base.util.PhoneUtils;
import com.welvaren.sdk.base.util.StringUtils;

class CopyClickListener
  implements View.OnClickListener
{
  final PayPanel payPage;
  
  CopyClickListener(PayPanel payPage)
  {
    this.payPage = payPage;
  }
  
  @Override
  public void onClick(View v)
  {
    String str = StringUtils.extractDigits(payPage.hotlineBar.numberView.getText().toString());
    PhoneUtils.dial(payPage.getHostContext(), str);
  }
}
