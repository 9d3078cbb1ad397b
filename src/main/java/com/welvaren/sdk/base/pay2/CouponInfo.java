/*
 * Shows a coupon as three stacked, centered lines: the discount rule, where it applies and when it
 * expires. The texts set in initLayout stay until bind receives non-blank values. bind turns the
 * end timestamp into a yyyy-MM-dd date through parseTimestamp.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.util.StringUtils;

import java.text.SimpleDateFormat;

public class CouponInfo extends PayWidget implements CouponBinder {

    private LinearLayout container;

    private TextView discountText;

    private TextView rangeText;

    private TextView validText;

    /**
     * With the default captionTextSize of 14 this is 12, and the discount line uses twice that.
     */
    private final int innerTextSize = captionTextSize-2;

    CouponInfo(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * 时间戳解析包装，位数不足时在末尾补0至毫秒时间戳长度
     * @param stamp 时间戳字符串
     * @return 毫秒时间戳，空串时为0
     */
    private long parseTimestamp(String stamp){
        if(!StringUtils.isBlank(stamp)){
            int sl = stamp.length();
            // The target length is the digit count of the current millisecond clock, so a 10-digit
            // seconds value against a 13-digit clock gains three trailing zeros; a longer stamp
            // gets none because dl is negative.
            int tl = (System.currentTimeMillis()+"").length();
            int dl = tl - sl;
            StringBuffer buf1 = new StringBuffer();
            buf1.append(stamp);
            for(int i=0;i<dl;i++){
                buf1.append("0");
            }
            // Non-digit input makes Long.parseLong throw NumberFormatException.
            return Long.parseLong(buf1.toString());
        }
        return 0;
    }

    private void initLayout(Context context) {
        LinearLayout cross = new LinearLayout(context);
        cross.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        cross.setOrientation(LinearLayout.VERTICAL);
        int bd = dpToPx(borderWidth);
        // Padding of one border width on every side keeps the text inside the row's stroke.
        cross.setPadding(bd, bd, bd, bd);
        cross.setGravity(Gravity.CENTER);
        this.container = cross;

        discountText = createTextView(innerTextSize * 2, 0xFF333333);
        discountText.setText("满100减20");
        discountText.setPadding(0, dpToPx(6), 0, dpToPx(3));
        container.addView(discountText);

        rangeText = createTextView(innerTextSize, 0xFF767676);
        rangeText.setText("使用范围:所有游戏");
        container.addView(rangeText);

        validText = createTextView(innerTextSize, 0xFF767676);
        validText.setText("有效时间:2015-03-36止");
        validText.setPadding(0, dpToPx(3), 0, dpToPx(6));
        container.addView(validText);
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void bind(String couponId, String range, String discount,
                     String leastAmount, String startTime, String endTime) {
        // A blank endTime yields 0, and formatting 0 still succeeds; the formatted date is only
        // shown when endTime is non-blank.
        long ts = parseTimestamp(endTime);
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        String spend = fmt.format(ts);

        // Each line changes only when its source value is non-blank, so a blank field leaves the
        // text from initLayout in place.
        if (!StringUtils.isBlank(range)) {
            rangeText.setText("使用范围：" + range);
        }

        if (!StringUtils.isBlank(discount)) {
            // Only discount is checked; leastAmount is inserted as given, without its own blank
            // check.
            discountText.setText("满" + leastAmount + "减" + discount);
        }

        if (!StringUtils.isBlank(endTime)) {
            validText.setText("有效时间：" + spend + "止");
        }
    }

}
