/*
 * Draws one filled rectangle across the view's full width at its top, lineHeight pixels tall
 * (default 1). It uses the paint's colour, which is black until setLineColor, and each setter
 * redraws the view.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** A coloured line along the top of a dialog. */
public class TopLineView extends View {
    private final Paint paint = new Paint();
    private int lineHeight = 1;

    public TopLineView(Context context) {
        super(context);
    }

    public void setLineColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setLineHeight(int height) {
        lineHeight = height;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), lineHeight, paint);
    }
}
