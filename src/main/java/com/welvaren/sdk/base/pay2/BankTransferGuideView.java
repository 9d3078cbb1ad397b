/*
 * Builds a three-step bank-transfer guide. The constructor runs buildSteps, which walks the title,
 * description, button-text and icon arrays by the same index and asks createStepView for one
 * column per step. The columns sit in a container that lies horizontal in landscape and vertical
 * in portrait. Each column is a StepColumnView that paints the step dot and its connecting line
 * behind a title, a description and a button. Every button carries its step index as a tag and
 * shares one listener that passes that index to onStepClick, which does nothing here. getView
 * hands the finished container to the PayWidget caller.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 银行转账
 */
public class BankTransferGuideView extends PayWidget
{
    private LinearLayout container;

    /**
     * The length of this array sets how many steps are built; the other three arrays are read at
     * the same index, so they must be at least as long.
     */
    private String[] stepTitles = {"", "", ""};

    private String stepDescriptions[] = {"使用网银或银行柜台向官方银行账号转账",
            "转账成功后提交汇款信息，等待人工审核",
            "审核通过后，即给您发相应的游戏元宝"};

    private String stepButtonTexts[] = {"查看官方银行账号", "", "查看审核结果"};

    private String[] stepIcons = {"pay2_ic_step_recharge.png", "pay2_ic_step_edit.png", "pay2_ic_step_user.png"};

    /**
     * One listener serves all step buttons, and the step is identified from the clicked view's tag
     * rather than from which button object fired.
     */
    private View.OnClickListener clickListener = new View.OnClickListener( ) {
        @Override
        public void onClick(View v)
        {
            // If the tag is missing or is not an Integer, the cast or unboxing throws, the
            // exception is printed and the click is treated as step 0.
            int index = 0;
            try {
                index = (Integer)v.getTag( );
            } catch (Exception e) {
                e.printStackTrace( );
            }

            onStepClick(index);
        }
    };

    BankTransferGuideView(Context parent)
    {
        super(parent);
        buildSteps(parent);
    }

    void onStepClick(int index)
    {

    }

    /**
     * 创建一个列View
     */
    private LinearLayout createStepView(final int index, final int count, String icon, String title, String description, String btnText)
    {
        // Landscape lays the steps side by side, so the StepColumnView draws a horizontal
        // connector; portrait stacks them and draws a vertical one.
        final boolean horizontal = isLandscape( );

        final LinearLayout colLayout = new StepColumnView(this, getContext(), icon, horizontal, index, count);
        colLayout.setBackgroundColor(Color.TRANSPARENT);

        colLayout.setOrientation(LinearLayout.VERTICAL);
        colLayout.setTag(index);

        if(horizontal) {
            // The tall top padding keeps the text below the dot that StepColumnView paints near
            // the top of the column; in portrait the 70dp left padding keeps the text beside the
            // dot instead.
            colLayout.setPadding(dpToPx(8), dpToPx(92.5f), dpToPx(8), 0);

            colLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else {
            colLayout.setPadding(dpToPx(70), dpToPx(15), 0, dpToPx(15));

            colLayout.setGravity(Gravity.LEFT);
        }

        TextView t1 = createTextView(20, 0xff595959);
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        t1.setLayoutParams(p1);
        t1.getPaint().setFakeBoldText(true);
        t1.setText(title);
        colLayout.addView(t1);

        TextView t2 = createTextView(bodyTextSize, 0xff595959);
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p2.topMargin = dpToPx(5);
        t2.setLayoutParams(p2);
        t2.setText(description);
        t2.setGravity(horizontal ? Gravity.CENTER : Gravity.LEFT);
        colLayout.addView(t2);

        // The button fills the column width, and its default background is replaced by an orange
        // top-to-bottom gradient with 3dp corners.
        Button button = createButton(bodyTextSize, whiteColor, buttonColor);
        LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p3.height = dpToPx(buttonHeight);
        p3.topMargin = dpToPx(10);
        button.setLayoutParams(p3);
        GradientDrawable gd = new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFFF8B00, 0xFFFF6900});
        gd.setCornerRadius(dpToPx(3));
        button.setBackgroundDrawable(gd);
        button.setText(btnText);
        button.setOnClickListener(clickListener);
        // The tag must be an Integer because the click listener casts it to find the step.
        button.setTag(index);
        colLayout.addView(button);

        return colLayout;
    }

    private void buildSteps(Context parent)
    {
        container = new LinearLayout(parent);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        p.width = LinearLayout.LayoutParams.MATCH_PARENT;
        container.setLayoutParams(p);
        container.setOrientation(isLandscape( ) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

        // count is passed to every column so that the first and last StepColumnView can stop the
        // connector at their dot's center.
        final int count = stepTitles.length;
        for(int i = 0; i < count; ++i) {
            View colView = createStepView(i, count, stepIcons[i], stepTitles[i], stepDescriptions[i], stepButtonTexts[i]);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // In landscape, equal weights of 1 make the three columns share the row width equally;
            // in portrait the weight stays 0 and the columns stack at their wrapped height.
            if(isLandscape()) lp.weight = 1;
            colView.setLayoutParams(lp);
            container.addView(colView);
        }
    }

    @Override
    View getView( )
    {
        return container;
    }
}
