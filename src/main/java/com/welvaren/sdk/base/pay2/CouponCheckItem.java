/*
 * Builds one selectable coupon row: a horizontal LinearLayout with a thin grid-colored border. The
 * left part is a CouponInfo view stretched by weight, and the right part is an ImageView showing a
 * checked or unchecked image. bind forwards the coupon's fields to that CouponInfo, setChecked
 * swaps the image, and getView hands the row to the list that hosts it.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;


public class CouponCheckItem extends PayWidget implements CheckableItem {

    private Drawable checkedDrawable;

    private Drawable uncheckedDrawable;

    private ImageView checkBox;

    private LinearLayout rowLayout;

    private CouponBinder couponView;

    CouponCheckItem(Context context) {
        super(context);
        this.checkedDrawable = loadDrawable("checkbox_checked.png");
        this.uncheckedDrawable = loadDrawable("checkbox_default.png");
        initLayout(context);
    }

    private void initLayout(Context context) {
        this.checkBox = new ImageView(context);
        int delta = dpToPx(6);
        // Right padding of 2 × 6 dp keeps the checkbox image 12 dp from the row's right edge.
        this.checkBox.setPadding(0, 0, 2 * delta, 0);


        this.rowLayout = new LinearLayout(context);
        rowLayout.setClickable(false);
        // The row fills the list's width and is as tall as its content; the params type is the one
        // an AbsListView gives its children.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        rowLayout.setLayoutParams(params);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setGravity(Gravity.CENTER);
        rowLayout.setPadding(dpToPx(12), dpToPx(10), dpToPx(10), dpToPx(12));
        GradientDrawable bkg = new GradientDrawable();
        // Transparent fill (color 0) so only the stroke shows, drawn borderWidth dp wide (1 dp by
        // default) in gridColor.
        bkg.setColor(0);
        bkg.setStroke(dpToPx(borderWidth), gridColor);
        rowLayout.setBackgroundDrawable(bkg);

        this.couponView = new CouponInfo(context);
        LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) couponView.getView()
                .getLayoutParams();
        // Width 0 with weight 1 gives the coupon text all the width left after the checkbox; the
        // cast works because CouponInfo gives its container LinearLayout params.
        childParams.width = 0;
        childParams.weight = 1;
        rowLayout.addView(couponView.getView());
        rowLayout.addView(checkBox);
    }

    @Override
    public View getView() {
        return this.rowLayout;
    }

    @Override
    public void setChecked(boolean state) {
        // Relies on checkBox already sitting in rowLayout, which gave it LinearLayout params; each
        // call resets it to a 36 dp square before swapping the image.
        Drawable desiredImg = state ? checkedDrawable
                : uncheckedDrawable;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) checkBox
                .getLayoutParams();
        params.height = dpToPx(36);
        params.width = params.height;
        checkBox.setLayoutParams(params);
        checkBox.setBackgroundDrawable(desiredImg);
    }

    /**
     * 优惠券绑定
     * @param couponInfo 优惠券信息
     */
    @Override
    public void bind(com.welvaren.sdk.pay.CouponInfo couponInfo) {
        // The field order maps onto CouponInfo.bind: gameName becomes the range text, money the
        // discount, payLimit the minimum spend, and endTime the expiry date.
        couponView.bind(couponInfo.couponName,couponInfo.gameName,couponInfo.money
                ,couponInfo.payLimit,couponInfo.startTime,couponInfo.endTime);
    }
}
