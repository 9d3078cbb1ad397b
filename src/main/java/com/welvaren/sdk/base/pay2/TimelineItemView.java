/*
 * One row of the payment-record timeline in PayRecordPage. It stacks five text views (title,
 * subtitle, status, detail and extra) indented 30dp, and onDraw paints a dot and a vertical line
 * in that left margin. bind stores the record and its position among count rows and fills in the
 * texts. onDraw uses position and count to cut the line at the first and last dots and to skip the
 * dashed divider under the last row. The dot shows the record's icon bitmap when it has one, and a
 * grey oval otherwise. Text sizes and colours come from the owner.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.util.StringUtils;

class TimelineItemView extends LinearLayout
{
    final PayRecordPage owner;

    TextView titleView;
    TextView subtitleView;
    TextView statusView;
    TextView detailView;
    TextView extraView;

    int paddingLeft = 0;

    PayRecord item = null;

    int position = 0;

    int count = 0;

    /**
     * onDraw uses this as a pixel count without passing it through dpToPx. It sets the dot's top
     * at 12 × 2.5 = 30 px and is subtracted from dotSize.
     */
    int dotRadiusDp = 12;

    int dotSizeDp = 28;

    Paint paint = new Paint();

    Rect srcRect = new Rect();

    RectF dotBounds = new RectF();

    RectF lineBounds = new RectF();


    /**
     * This is converted once in the constructor, so later changes to dotSizeDp have no effect.
     */
    int dotSize = 0;

    public TimelineItemView(PayRecordPage owner, Context context)
    {
        super(context);
        this.owner = owner;
        dotSize = owner.dpToPx(dotSizeDp);
        initViews(context);
    }

    void initViews(Context context)
    {
        setOrientation(VERTICAL);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.titleView = owner.createTextView(owner.bodyTextSize, owner.titleColor);
        this.subtitleView = owner.createTextView(owner.bodyTextSize, owner.textColor);
        this.statusView = owner.createTextView(owner.bodyTextSize, owner.textColor);
        this.detailView = owner.createTextView(owner.bodyTextSize, owner.textColor);
        this.extraView = owner.createTextView(owner.bodyTextSize, owner.textColor);

        LayoutParams p1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.titleView.setLayoutParams(p1);

        LayoutParams p2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        p2.topMargin = owner.dpToPx(5);
        this.subtitleView.setLayoutParams(p2);

        LayoutParams p3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.detailView.setLayoutParams(p3);

        LayoutParams p5 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.extraView.setLayoutParams(p5);

        LayoutParams p4 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.statusView.setLayoutParams(p4);

        // The 30dp left padding leaves room for the dot and line drawn from x = 0. The dashed
        // divider starts at the same offset, so it runs only under the text.
        this.paddingLeft = owner.dpToPx(30);

        setPadding(paddingLeft, owner.dpToPx(15), 0, owner.dpToPx(15));

        addView(this.titleView);

        addView(this.subtitleView);

        addView(this.statusView);

        addView(this.detailView);

        addView(this.extraView);

    }

    /**
     * 设置当前位置
     * @param position
     * @param count
     */
    void bind(PayRecord item, int position, int count)
    {
        this.item = item;
        this.position = position;
        this.count = count;

        if(item != null) {
            titleView.setText(item.title + "");
            // In portrait the subtitle gets a leading newline, which pushes its text one line
            // further below the title.
            subtitleView.setText("" + (owner.isLandscape( ) ? "" : "\n") + item.subtitle);
            statusView.setText(item.getStatusText() + "");
            detailView.setText(item.detail + "");

            // Both branches set visibility, so binding a record with a non-blank extra shows the
            // view again after an earlier blank one hid it.
            if(StringUtils.isBlank(item.extra))
                extraView.setVisibility(View.GONE);
            else {
                extraView.setVisibility(View.VISIBLE);
                extraView.setText(item.extra + "");
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        paint.setColor(0xffD7D7D7);

        // This is the dot's side in pixels. For example, 28dp at density 2 gives 56 - 12 = 44 px;
        // the dot then spans x 0–44 and y 30–74, with its center at (22, 52).
        int dotHalfSize = (dotSize - dotRadiusDp) + 0;

        float pyTop = dotRadiusDp * 2.5f;

        // 点边条width
        int lineWidth = owner.dpToPx(owner.dividerWidth);

        // 该控件宽度
        int width = getWidth();

        int height = getHeight();

        // 原点坐标
        int centerX = 0;

        /*
         * Bounds initialize
         */
        // 圆的bounds
        dotBounds.left = centerX;
        dotBounds.right = centerX + dotHalfSize;
        dotBounds.top = pyTop;
        dotBounds.bottom = pyTop + dotHalfSize;

        // 圆的圆心
        float cX0 = dotBounds.left + dotBounds.right;
        cX0 /= 2;
        int cX = (int)cX0;

        // 线的bounds
        lineBounds.left = cX - lineWidth / 2;
        lineBounds.right = cX + lineWidth / 2;
        // The first row starts the line at the dot's center and the last row ends it there, so the
        // track links dots across rows without overhanging the ends; a single row draws a
        // zero-length line.
        lineBounds.top = position == 0 ? (dotBounds.bottom + dotBounds.top) / 2 : 0;
        // 最后一条竖线修改
        lineBounds.bottom = position == count - 1 ? (dotBounds.bottom + dotBounds.top) / 2 : height;

        // The same paint draws the solid line, the dashed divider and the dot, so style, effect
        // and stroke width are reset here to undo the dashed settings left by the previous draw.
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setStrokeWidth(0);

        // 1.画线
        canvas.drawRect(lineBounds, paint);

        // 画虚线
        if (position != count - 1) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineWidth);
            // Dashes and gaps are each twice the line width, with a phase of 1. The divider sits
            // one line width above the bottom edge so it stays inside the view.
            DashPathEffect dashPathEffect = new DashPathEffect(new float[]{lineWidth * 2, lineWidth * 2}, 1);
            paint.setPathEffect(dashPathEffect);
            canvas.drawLine(paddingLeft, height - lineWidth, width, height - lineWidth, paint);
        }

        // draw圆
        Bitmap bitmap = null;
        // A null record, or an icon that is not a BitmapDrawable, falls back to the plain oval.
        Drawable drawable = item == null ? null : item.getIcon();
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
