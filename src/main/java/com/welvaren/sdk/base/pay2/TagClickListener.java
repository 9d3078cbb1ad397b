package com.welvaren.sdk.base.pay2;

import android.app.AlertDialog;
import android.view.View;

import com.welvaren.sdk.base.util.DialogUtils;
import com.welvaren.sdk.base.util.StringUtils;

class TagClickListener
  implements View.OnClickListener
{
  final PayPanel payPage;
  
  TagClickListener(PayPanel paramPayPanel)
  {
    this.payPage = paramPayPanel;
  }
  
  @Override
  public void onClick(View paramView)
  {
    RecentPayRecord localNoticeInfo = (RecentPayRecord)paramView.getTag();
    if (localNoticeInfo != null) {
      if (StringUtils.isNotBlank(localNoticeInfo.url))
      {
        payPage.showLoading("正在加载...", 1500);
        payPage.openPayUrl(localNoticeInfo.url, "");
      }
      else if (StringUtils.isNotBlank(localNoticeInfo.message))
      {
        AlertDialog.Builder localBuilder = DialogUtils.createAlertBuilder(payPage.getHostContext());
        if (StringUtils.isNotBlank(localNoticeInfo.title))
        {
          localBuilder.setTitle(localNoticeInfo.title);
        }
        else
        {
          localBuilder.setTitle("通知");
          localBuilder.setMessage(localNoticeInfo.message);
        }
        if (StringUtils.isNotBlank(localNoticeInfo.message)) {
          localBuilder.setMessage(localNoticeInfo.message);
        } else {
          localBuilder.setMessage(localNoticeInfo.title);
        }
        localBuilder.setCancelable(true);
        localBuilder.setPositiveButton("确定", new DismissClickListener(this));
        localBuilder.create().show();
      }
    }
  }
}
