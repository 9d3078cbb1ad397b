/*
 * Header layout for ExpandablePanel. While its owner is expanded, it draws a dashed grid-colored
 * line across its bottom edge, kept inset pixels away from each side; while collapsed, it draws
 * only what LinearLayout draws.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.widget.LinearLayout;

class DashedLayout extends LinearLayout {

    final ExpandablePanel owner;

    final int inset;

    Paint dashPaint = new Paint();

    DashedLayout(ExpandablePanel owner, Context context, int inset) {
        super(context);
        this.owner = owner;
        this.inset = inset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (owner.expanded) {
            int gap = owner.dpToPx(owner.borderWidth);
            int w = getWidth();
            int h = getHeight();
            dashPaint.setColor(owner.gridColor);
            dashPaint.setStyle(Paint.Style.STROKE);
            dashPaint.setStrokeWidth(gap);
            // Dashes and gaps are both twice the stroke width, e.g. 2 px on and 2 px off for a 1
            // px stroke. The line sits one stroke width above the bottom so it stays inside the
            // view.
            DashPathEffect dp = new DashPathEffect(
                    new float[] { gap * 2, gap * 2 }, 1);
            dashPaint.setPathEffect(dp);
            canvas.drawLine(this.inset, h - gap, w - this.inset, h - gap,
                    dashPaint);
        }
    }

}
