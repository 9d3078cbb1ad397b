/*
 * Narrows a payment item to a single channel and shows it on a BasePayPage. The constructor hides
 * the amount, info, extra, header and channel panels. applyChannelData replaces the item's
 * payTypes with the one channel that pickChannel chooses, then passes the params and item to the
 * page. pickChannel maps carrier 3, 2 and 1 to codes "32", "33" and "34", and falls back to "34",
 * then "33", then "32". The amount panel is shown again only when the params carry a positive
 * amount.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.View;

import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.sdk.pay.PayParams;
import com.welvaren.sdk.pay.PayItem;
import com.welvaren.sdk.pay.PayUtils;

import java.util.ArrayList;

/**
 * 充值页面控制器
 *
 */
public class PayPageController extends BasePayPage
{
    PayPageController(Context parent)
    {
        super(parent);
        hideLegacyViews( );
    }

    private PayType pickChannel(Context context, ArrayList list)
    {
        PayType result = null;
        // Returns null for a null list, and also when none of the three codes is in it; the caller
        // then leaves payTypes as they were.
        if(list != null) {
            int carrier = MessageUtil.getCarrier(context);

            if(carrier == 3) {
                result = PayUtils.findByCode(list, "32");
            } else if(carrier == 2) {
                result = PayUtils.findByCode(list, "33");
            } else if(carrier == 1) {
                result = PayUtils.findByCode(list, "34");
            }

            // This fallback covers an unrecognised carrier or a missing code; for example, carrier
            // 2 with no "33" in the list gets "34" if that code is present.
            if(result == null)
                result = PayUtils.findByCode(list, "34");
            if(result == null)
                result = PayUtils.findByCode(list, "33");
            if(result == null)
                result = PayUtils.findByCode(list, "32");
        }

        return result;
    }

    /**
     * 隐藏部分布局层
     */
    private void hideLegacyViews()
    {
        amountPanel.hide();
        infoPanel.hide();
        extraPanel.hide();
        headerView.setVisibility(View.GONE);
        channelPanel.getView().setVisibility(View.GONE);
    }

    @Override
    protected void onChannelChanged(int channel)
    {
    }

    protected void applyChannelData(PayItem item, PayParams args)
    {
        if(item == null || args == null) return;

        if(item.payTypes != null) {
            PayType ok = pickChannel(getContext( ), item.payTypes);
            if(ok != null) {
                // The list is replaced, not filtered, so the item passed in is changed and keeps
                // only the chosen PayType.
                item.payTypes = new ArrayList<PayType>( );
                item.payTypes.add(ok);
            }
        }

        setPayInfo(args);

        String tips = "";

        // This shows again the amount panel that the constructor hid; tipsView gets the same text
        // in both branches.
        if(args.amount > 0) {
            amountPanel.show();
            amountPanel.setAmount(args.amount);
            tipsView.setText(tips);
        } else {
            tipsView.setText(tips);
        }

        setPayItem(item);
    }

}
