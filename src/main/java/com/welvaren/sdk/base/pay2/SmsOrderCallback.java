package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.util.PhoneUtils;
import com.welvaren.sdk.base.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SmsOrderCallback
  extends OrderCallback
{
  final PayPanel payPage;
  final OrderParams order;
  final String eventId;
  
  SmsOrderCallback(PayPanel paramPayPanel, OrderParams paramOrderParams, String paramString)
  {
    super(paramPayPanel);
    this.payPage = paramPayPanel;
    this.order = paramOrderParams;
    this.eventId = paramString;
  }
  
  @Override
  void onFailCode(int paramInt, String paramString)
  {
    EventReporter.report(payPage.getHostContext(), "pay", "get_order_0_t_" + eventId, "" + System.currentTimeMillis());
    payPage.pendingQueryTask = null;
    payPage.showPayResult(order, "", 2);
    Toast.makeText(payPage.getHostContext(), paramString, 0).show();
  }
  
  @Override
  void onSuccessData(Object paramObject)
  {
    payPage.pendingQueryTask = null;
    String str1 = (String)paramObject;
    String phoneNum = "";
    String orderId = "";
    String phoneMsg = "";
    try
    {
      JSONObject localJSONObject = new JSONObject(str1);
      phoneNum = localJSONObject.getString("phone_num");
      phoneMsg = localJSONObject.getString("phone_msg");
      orderId = localJSONObject.getString("order_id");
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    if ((!StringUtils.isBlank(phoneNum)) && (!StringUtils.isBlank(phoneMsg)) && (!StringUtils.isBlank(orderId)))
    {
      EventReporter.report(payPage.getHostContext(), "pay", "get_order_1_t_" + eventId, "" + System.currentTimeMillis());
      payPage.showNotice("正在发送短信...");
      payPage.pendingSmsOrder.execute(new String[] { orderId });
      Context localContext = payPage.getHostContext();
      EventReporter.report(localContext, "pay", "start_" + eventId, "");
      PhoneUtils.sendSms(localContext, phoneNum, phoneMsg, new SmsSendCallback(this, localContext, orderId));
    }
    else
    {
      Log.i("sdk", "生成订单失败！102, " + str1);
      payPage.showPayResult(order, orderId, 2);
      EventReporter.report(payPage.getHostContext(), "pay", "get_order_0_t_" + eventId, "" + System.currentTimeMillis());
    }
  }
}
