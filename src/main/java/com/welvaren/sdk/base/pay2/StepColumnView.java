/*
 * A LinearLayout column for BankTransferGuideView that paints a step dot and a connecting line
 * behind its children. The owner supplies the icon drawable and the dp conversion. index and count
 * decide where the line stops, so neighbouring columns join into one continuous track. In
 * landscape the line runs horizontally through the dot's center; in portrait it runs vertically
 * through the center of a dot placed at the left edge. The icon bitmap is scaled into the dot
 * bounds, and a grey oval is drawn instead when the icon is not a BitmapDrawable.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

class StepColumnView extends LinearLayout
{
    final BankTransferGuideView owner;

    final boolean horizontal;

    final int index;

    final int count;

    final String iconName;

    Drawable icon = null;

    Paint paint = new Paint();

    Rect srcRect = new Rect();

    RectF dotBounds = new RectF();

    RectF lineBounds = new RectF();

    /**
     * The initial 70 is replaced by 70dp in pixels in the constructor, before any drawing happens.
     */
    int widthPx = 70;

    StepColumnView(BankTransferGuideView owner, Context parent, String icon, boolean horizontal, int index, int count)
    {
        super(parent);
        this.owner = owner;
        this.iconName = icon;
        this.horizontal = horizontal;
        this.index = index;
        this.count = count;

        this.icon = owner.loadDrawable(iconName);

        widthPx = owner.dpToPx( 70 );
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        paint.setColor(0xffCECECE);

        // dotHalfSize is used as the dot's full width and height, so the dot is square. For
        // example, 70dp at density 2 gives 140 - 15 = 125 px.
        int dotHalfSize = widthPx - 15;

        // 点边条width
        int lineWidth = owner.dpToPx(owner.dividerWidth);

        // 原点坐标
        int centerY = 0;

        if(horizontal) {

            // 该控件宽度
            int width = getWidth();

            centerY = (int)(dotHalfSize / 2 + 120 * 0.3125f);

            /*
             * Bounds initialize
             */
            // 圆的bounds
            dotBounds.left = width / 2 - dotHalfSize / 2;
            dotBounds.right = width / 2 + dotHalfSize / 2;
            // The dot's top is a fixed 37.5 px (120 × 0.3125) and is not scaled by density;
            // centerY above uses the same offset, so the line passes through the dot's middle.
            dotBounds.top = 120 * 0.3125f;
            dotBounds.bottom = 120 * 0.3125f + dotHalfSize;

            // 圆的圆心
            float cX0 = dotBounds.left + dotBounds.right;
            cX0 /= 2;
            int cX = (int)cX0;

            // 线的bounds
            lineBounds.left = index == 0 ? cX : 0;
            lineBounds.right = index == count - 1 ? cX : width;
            lineBounds.top = centerY - lineWidth / 2;
            lineBounds.bottom = centerY + lineWidth / 2;

        } else {

            int height = getHeight();

            /*
             * Bounds initialize
             */
            // 圆的bounds
            dotBounds.left = 0;
            dotBounds.right = dotHalfSize;
            dotBounds.top = 120 * 0.3125f;
            dotBounds.bottom = 120 * 0.3125f + dotHalfSize;

            // 圆的圆心
            float cX0 = dotBounds.left + dotBounds.right;
            cX0 /= 2;
            int cX = (int)cX0;

            // 线的bounds
            lineBounds.left = cX - lineWidth / 2;
            lineBounds.right = cX + lineWidth / 2;
            // The same rule applies on the vertical axis: the first column starts the line at the
            // dot's middle and the last column stops it there.
            lineBounds.top = index == 0 ? (dotBounds.bottom + dotBounds.top) / 2 : 0;
            lineBounds.bottom = index == count - 1 ? (dotBounds.bottom + dotBounds.top) / 2 : height;

        }

        // 1.画线
        canvas.drawRect(lineBounds, paint);

        // draw圆
        Bitmap bitmap = null;
        // The line has already been drawn, so the dot or icon painted here covers the line's end.
        Drawable drawable = icon;
        if(drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bm = ((BitmapDrawable)drawable).getBitmap();
            bitmap = bm;
        }
        if(bitmap != null) {
            srcRect.left = 0;
            srcRect.right = bitmap.getWidth();
            srcRect.top = 0;
            srcRect.bottom = bitmap.getHeight();
            canvas.drawBitmap(bitmap, srcRect, dotBounds, paint);
        } else {
            paint.setAntiAlias(true);
            canvas.drawOval(dotBounds, paint);
        }

    }
}
