/*
 * Handles the order reply for SMS payment. It clears pendingQueryTask and reads the phone number,
 * message text and order id from the JSON. If all three are present, it starts pendingSmsOrder
 * with the order id and sends the SMS with a SmsSendCallback. Otherwise it shows pay result status
 * 2, the same status a failed request gets.
 */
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
  
  SmsOrderCallback(PayPanel payPage, OrderParams order, String eventId)
  {
    super(payPage);
    this.payPage = payPage;
    this.order = order;
    this.eventId = eventId;
  }
  
  @Override
  void onFailCode(int code, String err)
  {
    // Unlike the timed channels, the value here is the current time in milliseconds, not a
    // duration.
    EventReporter.report(payPage.getHostContext(), "pay", "get_order_0_t_" + eventId, "" + System.currentTimeMillis());
    payPage.pendingQueryTask = null;
    payPage.showPayResult(order, "", 2);
    Toast.makeText(payPage.getHostContext(), err, Toast.LENGTH_SHORT).show();
  }
  
  @Override
  void onSuccessData(Object data)
  {
    payPage.pendingQueryTask = null;
    String response = (String)data;
    String phoneNum = "";
    String orderId = "";
    String phoneMsg = "";
    try
    {
      // Keys are read in order, and a parse error or missing key stops there, leaving the later
      // fields empty.
      JSONObject json = new JSONObject(response);
      phoneNum = json.getString("phone_num");
      phoneMsg = json.getString("phone_msg");
      orderId = json.getString("order_id");
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    // All three must be non-blank. A reply without phone_msg falls to the else branch even when it
    // has an order id.
    if ((!StringUtils.isBlank(phoneNum)) && (!StringUtils.isBlank(phoneMsg)) && (!StringUtils.isBlank(orderId)))
    {
      EventReporter.report(payPage.getHostContext(), "pay", "get_order_1_t_" + eventId, "" + System.currentTimeMillis());
      payPage.showNotice("正在发送短信...");
      // The task starts with the order id before the SMS is sent.
      payPage.pendingSmsOrder.execute(new String[] { orderId });
      Context context = payPage.getHostContext();
      EventReporter.report(context, "pay", "start_" + eventId, "");
      PhoneUtils.sendSms(context, phoneNum, phoneMsg, new SmsSendCallback(this, context, orderId));
    }
    else
    {
      Log.i("sdk", "生成订单失败！102, " + response);
      // orderId may still be empty here if parsing stopped before reaching it.
      payPage.showPayResult(order, orderId, 2);
      EventReporter.report(payPage.getHostContext(), "pay", "get_order_0_t_" + eventId, "" + System.currentTimeMillis());
    }
  }
}
