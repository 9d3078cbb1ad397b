/*
 * Wraps a full-width Button, buttonHeight dp tall, with white text and orange gradient backgrounds
 * with 3 dp corners. Clicks go to a ButtonClickListener built around this widget, and setText and
 * setEnabled forward to the Button.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class PayButton extends PayWidget {

    ActionListener listener = null;

    private Button button;

    PayButton(Context context) {
        super(context);
        initLayout(context);
    }

    private void initLayout(Context context) {
        // A non-zero third argument makes createButton set a color state list built from white and
        // this value, in place of a plain color.
        button = createButton(bodyTextSize, 0xFFFFFFFF, 0xFFFFDCB2);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        buttonParams.width = LinearLayout.LayoutParams.FILL_PARENT;
        // A fixed height in dp (50 by default) replaces the FILL_PARENT height given just above.
        buttonParams.height = dpToPx(buttonHeight);

        button.setLayoutParams(buttonParams);
        // Padding is cleared so the text is centered within the button's full height.
        button.setPadding(0, 0, 0, 0);
        button.setGravity(Gravity.CENTER);
        GradientDrawable bg1 = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                        0xFFFF8B00, 0xFFFF6900 });
        bg1.setCornerRadius(dpToPx(3));
        GradientDrawable bg2 = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                        0xFFFF5600, 0xFFFF7A00 });
        bg2.setCornerRadius(dpToPx(3));
        GradientDrawable bg3 = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                        0xFFFFD098, 0xFFFEC888 });
        bg3.setCornerRadius(dpToPx(3));

        // bg1 is passed as both the first and second state to UiHelper.createStateDrawable, and
        // bg3 as the third.
        button.setBackgroundDrawable(buildStateDrawable(bg1, bg1, bg3));

        button.setOnClickListener(new ButtonClickListener(this));
    }

    @Override
    View getView() {
        return button;
    }

    void setListener(ActionListener listener) {
        this.listener = listener;
    }

    void setText(String dispText) {
        button.setText(dispText);
    }

    void setEnabled(boolean flag) {
        button.setEnabled(flag);
    }
}
