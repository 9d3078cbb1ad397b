/*
 * Builds a collapsible panel: a clickable header row with a title, a fixed detail label and an
 * arrow, above a description text that shows only while expanded. The expanded flag is
 * package-visible because the header, a DashedLayout, reads it on each draw to decide whether to
 * draw its dashed bottom line. setExpanded keeps the flag, the content visibility and the arrow
 * image in step, and setTexts fills the title and description. One HeaderClickListener instance
 * handles clicks on both the header and the description.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandablePanel extends PayWidget {

    /**
     * Read by DashedLayout during drawing; change it through setExpanded so the views follow.
     */
    boolean expanded = false;

    private LinearLayout rootLayout;

    private LinearLayout headerLayout;

    private TextView titleText;

    private TextView detailText;

    private TextView contentText;

    private Drawable arrowUpDrawable;

    private Drawable arrowDownDrawable;

    /**
     * Created by the field initializer, which runs before the constructor body calls initLayout,
     * so it already exists when initLayout attaches it.
     */
    private View.OnClickListener clickListener = new HeaderClickListener(this);

    private View arrowView;

    ExpandablePanel(Context context) {
        super(context);
        initLayout(context);
    }

    private void initLayout(Context context) {
        rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lps.width = LinearLayout.LayoutParams.FILL_PARENT;
        rootLayout.setLayoutParams(lps);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(0xFFFFFFFF);

        // Each arrow image is a pressed-state drawable built from a normal and a pressed asset.
        arrowUpDrawable = loadStateDrawable("pay2_arrow_up.png","pay2_arrow_up_pressed.png");
        arrowDownDrawable = loadStateDrawable("pay2_arrow_down.png","pay2_arrow_down_pressed.png");

        // Header
        int pd1 = dpToPx(10);

        // The 10 dp value doubles as the inset of the header's dashed line and as the
        // description's padding.
        headerLayout = new DashedLayout(this, context, pd1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = dpToPx(rowHeight);
        headerLayout.setLayoutParams(params);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A non-null background, even a transparent one, stops the ViewGroup from skipping its own
        // drawing, so DashedLayout.onDraw runs.
        headerLayout.setBackgroundDrawable(new ColorDrawable(0));
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);
        rootLayout.addView(headerLayout);
        headerLayout.setOnClickListener(clickListener);
        headerLayout.setPadding(dpToPx(10), 0, dpToPx(6), 0);

        this.titleText = createTextView(bodyTextSize, primaryTextColor);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the title the width left after the detail label and the 24 dp arrow.
        titleParams.weight = 1;
        titleText.setLayoutParams(titleParams);
        headerLayout.addView(titleText);

        this.detailText = createTextView(captionTextSize, secondaryTextColor);
        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        detailText.setLayoutParams(detailParams);
        detailText.setText("详情");
        headerLayout.addView(detailText);

        arrowView = new View(getContext());
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        arrowParams.width = dpToPx(24);
        arrowParams.height = dpToPx(24);
        arrowView.setLayoutParams(arrowParams);
        headerLayout.addView(arrowView);

        // Description
        this.contentText = createTextView(bodyTextSize, primaryTextColor);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentText.setLayoutParams(contentParams);
        rootLayout.addView(contentText);
        contentText.setOnClickListener(clickListener);
        contentText.setPadding(pd1, pd1, pd1, pd1);
        // Line spacing multiplier of 1.5 with no extra pixels added.
        contentText.setLineSpacing(0, 1.5f);

        // Must run last because it touches contentText and arrowView, which have to exist by then;
        // the panel starts collapsed.
        setExpanded(false);
    }

    @Override
    View getView() {
        return rootLayout;
    }

    void setTexts(CharSequence title, CharSequence description) {
        titleText.setText(title);
        contentText.setText(description);
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Replacing the header background makes the header redraw, so its dashed line appears or
        // disappears to match the new flag.
        headerLayout.setBackgroundDrawable(new ColorDrawable(0));
        contentText.setVisibility(expanded ? View.VISIBLE : View.GONE);
        arrowView.setBackgroundDrawable(expanded ? arrowUpDrawable
                : arrowDownDrawable);
    }

}
