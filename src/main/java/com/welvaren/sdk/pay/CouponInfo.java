/*
 * Holds one coupon's fields as strings and parses a JSON array text into a list of them, one entry
 * per array element, in order.
 */
package com.welvaren.sdk.pay;

import android.util.Log;

import com.welvaren.sdk.CrashReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 券信息
 */
public class CouponInfo {
    /** 券名称 */
    public String couponName;
    /** 游戏名称 */
    public String gameName;
    /** 券面额 */
    public String money;
    /** 支付额度限制 */
    public String payLimit;
    /** 开始时间 */
    public String startTime;
    /** 结束时间 */
    public String endTime;
    /** 券信息序列号 */
    public String serialNo;

    /**
     * 解析优惠券信息
     *
     * @param couponData 优惠券数据的JSON数组
     */
    public static List parseCouponList(String couponData) {
        // Returned even when parsing fails, so callers never get null.
        List list = new ArrayList();

        try {
            // A malformed array, a non-object element or any missing key throws and ends the loop;
            // items already added stay, so if the third element lacks "serialno" the first two are
            // returned.
            JSONArray jdata = new JSONArray(couponData);

            int len = jdata.length();
            for (int i = 0; i < len; i++) {
                JSONObject jitem = jdata.getJSONObject(i);
                CouponInfo couponInfo = new CouponInfo();
                couponInfo.couponName = jitem.getString("coupon_name");
                couponInfo.gameName = jitem.getString("game_name");
                couponInfo.money = jitem.getString("money");
                couponInfo.payLimit = jitem.getString("pay_limit");
                couponInfo.startTime = jitem.getString("start_time");
                couponInfo.endTime = jitem.getString("end_time");
                couponInfo.serialNo = jitem.getString("serialno");

                list.add(couponInfo);
            }
        } catch (JSONException e) {
            // The raw input is logged and the exception reported before the partial list is
            // returned.
            Log.d("", "" + couponData);
            e.printStackTrace();
            CrashReporter.report(e);
        }

        return list;
    }
}
