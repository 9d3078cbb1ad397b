/*
 * Acts on the recent pay record stored as the clicked view's tag. A record with a url opens it
 * with a loading notice. Otherwise, a record with a message shows a cancelable alert. Views
 * without a record do nothing.
 */
package com.welvaren.sdk.base.pay2;

import android.app.AlertDialog;
import android.view.View;

import com.welvaren.sdk.base.util.DialogUtils;
import com.welvaren.sdk.base.util.StringUtils;

class TagClickListener
  implements View.OnClickListener
{
  final PayPanel payPage;
  
  TagClickListener(PayPanel payPage)
  {
    this.payPage = payPage;
  }
  
  @Override
  public void onClick(View v)
  {
    RecentPayRecord record = (RecentPayRecord)v.getTag();
    if (record != null) {
      if (StringUtils.isNotBlank(record.url))
      {
        payPage.showLoading("正在加载...", 1500);
        payPage.openPayUrl(record.url, "");
      }
      else if (StringUtils.isNotBlank(record.message))
      {
        AlertDialog.Builder builder = DialogUtils.createAlertBuilder(payPage.getHostContext());
        // The record's title is used when present, else a default title. In this branch the dialog
        // body ends up as the message either way.
        if (StringUtils.isNotBlank(record.title))
        {
          builder.setTitle(record.title);
        }
        else
        {
          builder.setTitle("通知");
          builder.setMessage(record.message);
        }
        if (StringUtils.isNotBlank(record.message)) {
          builder.setMessage(record.message);
        } else {
          builder.setMessage(record.title);
        }
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new DismissClickListener(this));
        builder.create().show();
      }
    }
  }
}
