/*
 * Draws a grid of text labels for GridPicker and turns taps into a selection. Items are strings
 * laid out row by row in owner.columnCount columns, and onMeasure sizes the view to one itemHeight
 * per row. onDraw computes cellWidth and cellHeight, then paints the border, dividers, centered
 * labels, a thick frame around the selected cell and an arrow image in its corner. onTouchEvent
 * maps an unmoved tap through indexAt, which uses the cell sizes from the last draw, updates
 * selectedIndex and reports it to owner.listener. GridPicker reads and writes items, selectedIndex
 * and lastSelected directly.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

class GridCellView extends View {

    final GridPicker owner;

    List items = null;

    Paint paint = new Paint();

    Rect srcRect = new Rect();

    RectF dstRect = new RectF();

    /**
     * Copied from owner.selectionColor once, at construction.
     */
    int highlightColor;

    /**
     * Index into items. It may be -1 after GridPicker.setSelectedIndex on an empty list, in which
     * case no frame is drawn.
     */
    int selectedIndex = 0;

    /**
     * The last valid selection seen in onDraw or set by GridPicker; revertSelection restores
     * selectedIndex from it.
     */
    int lastSelected = 0;

    /**
     * Both cell sizes are set in onDraw and reused by indexAt for hit testing.
     */
    int cellWidth = 0;

    int cellHeight = 0;

    boolean moved = false;

    /**
     * 0 means not yet computed; onTouchEvent sets it lazily to 10 dp.
     */
    int touchSlop = 0;

    float downX;
    /**
     * 按下时y坐标
     */
    float downY;
    /**
     * 当前x偏移量
     */
    float deltaX;
    /**
     * 当前y偏移量
     */
    float deltaY;

    public GridCellView(GridPicker owner, Context context) {
        super(context);
        this.owner = owner;
        this.highlightColor = owner.selectionColor;
    }

    /**
     * 获取总行数
     *
     * @return 所有数据需要的行数
     */
    int getPageCount() {
        int totalCount = getItemCount();
        return getRowCount(totalCount);
    }

    /**
     * 获取数据的行数
     *
     * @param count 数据数量
     * @return 当前页面需要的行数
     */
    int getRowCount(int count) {
        // Ceiling of count over columns, with a minimum of 1. With 3 columns, 7 gives 7/3+1 = 3; 6
        // gives 3, then drops to 2 because 6%3 is 0; and 0 gives 0, then is raised to 1.
        int rowCount = count / owner.columnCount + 1;
        if (count % owner.columnCount == 0)
            rowCount--;
        if (rowCount <= 0)
            rowCount = 1;
        return rowCount;
    }

    /**
     * 转化原始的坐标为格子的下标的坐标
     * 如：行/列坐标（1,1）的位置对应的是 i = 1*列数 + 1
     *
     * @param orx 原始x坐标
     * @param ory 原始y坐标
     * @return 被点击的格子偏移下标
     */
    int indexAt(int orx, int ory) {
        // Relies on cellWidth and cellHeight from the last onDraw with items. The modulo folds
        // pixels past the last full column back into range. E.g. with 3 columns of 100 px and 90
        // px rows, a tap at (250, 100) gives column 2, row 1, index 5.
        int columnN = orx / cellWidth % owner.columnCount;
        int rowN = ory / cellHeight;
        int i = columnN + rowN * owner.columnCount;
        return i;
    }

    /**
     * 设置当前的要展示的数据
     *
     * @param items 要显示的数据
     */
    void setItems(List items) {
        this.items = items;
        // Re-applying the same params requests a new layout, so onMeasure resizes the height for
        // the new row count, and the background swap forces a redraw; selectedIndex is kept as it
        // is.
        setLayoutParams(getLayoutParams());
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 获取列举的项的数量
     *
     * @return 数据项数量，无数据时为0
     */
    int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int itemCount = getItemCount();
        int pageCount = getPageCount();
        int width = getWidth();
        int height = getHeight();

        paint.setAntiAlias(true);
        paint.setColor(owner.gridColor);

        int bd = owner.dpToPx(owner.borderWidth);
        // The cell height is fixed by itemHeight, matching the height onMeasure gives each row.
        cellHeight = owner.dpToPx(owner.itemHeight);

        // 无子项，绘制四周粗线
        if (itemCount <= 0) {
            canvas.drawRect(0, 0, bd, height, paint); // left
            canvas.drawRect(width - bd, 0, width, height, paint); // right
            canvas.drawRect(0, 0, width, bd, paint); // top
            canvas.drawRect(0, height - bd, width, height, paint); // bottom
        } else {
            // Integer division may leave up to columnCount-1 pixels to the right of the last
            // column.
            cellWidth = width / owner.columnCount;
            // With fewer items than columns, the outer border shrinks to fit them: a 300 px view
            // with 3 columns, 2 items and 2 px borders gives cellWidth 100 and width 202. This
            // narrowed width is also used for row dividers and the selection frame.
            if (itemCount < owner.columnCount)
                width = itemCount * cellWidth + bd;

            canvas.drawRect(0, 0, bd, height, paint); // left
            canvas.drawRect(width - bd, 0, width, height, paint); // right
            canvas.drawRect(0, 0, width, bd, paint); // top
            canvas.drawRect(0, height - bd, width, height, paint); // bottom

            int ts = owner.dpToPx(owner.bodyTextSize);
            paint.setTextSize(ts);
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);

            // 对每一行进行排版
            for (int page = 0; page < pageCount; page++) {

                // （当前行，不是第一行）上边框
                // 绘制横向的分隔线
                if (page > 0) {
                    int vpos = page * cellHeight;
                    paint.setColor(owner.gridColor);
                    canvas.drawRect(0, vpos, width, vpos + bd, paint);
                }
                // 绘制所有的标签
                for (int col = 0; col < owner.columnCount; col++) {
                    // Linear index of the cell; cells past itemCount in a partial last row get
                    // neither a label nor a right divider.
                    int c = page * owner.columnCount + col;
                    if (c < itemCount) {
                        String text = (String) items.get(c);
                        int left = col * cellWidth;
                        int top = page * cellHeight;

                        // Each used cell outside the last column draws its right divider just past
                        // its own right edge.
                        if (col != owner.columnCount - 1) {
                            paint.setColor(owner.gridColor);
                            canvas.drawRect(left + cellWidth, top, left + cellWidth + bd, top + cellHeight, paint);
                        }

                        paint.setColor(owner.primaryTextColor);
                        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
                        // Centers the font's top-to-bottom box vertically in the cell: the
                        // baseline sits half the leftover space below top, minus metrics.top,
                        // which is negative.
                        canvas.drawText(text, left + cellWidth / 2, top + (cellHeight - metrics.bottom + metrics.top) / 2 - metrics.top, paint);
                    }
                }

                // 选择框
                if (selectedIndex >= 0 && selectedIndex < itemCount) {
                    lastSelected = selectedIndex;
                    // The row works out to selectedIndex / columns. With 3 columns, index 4 gives
                    // getRowCount(4)-1 = 1; index 3 gives getRowCount(3)-1 = 0, and the check
                    // below raises it to 1.
                    int row = getRowCount(selectedIndex) - 1;
                    int x = selectedIndex % owner.columnCount;
                    if ((selectedIndex != 0)
                            && (selectedIndex % owner.columnCount == 0)) {
                        row += 1;
                    }
                    int left = x * cellWidth;
                    int top = row * cellHeight;

                    // 选中框四边
                    paint.setColor(highlightColor);

                    // Frame edges are twice the border width.
                    int bw2 = bd * 2;
                    // rbd pushes the bottom edge down over the row divider, except on the last
                    // row. rcd widens the right edge by bd, or in the last column stretches it to
                    // the view's right edge so leftover pixels are covered; e.g. width 301,
                    // cellWidth 100 and left 200 give rcd 1.
                    int rbd = (row == getPageCount() - 1) ? 0 : bd;
                    int rcd = (x == owner.columnCount - 1) ? width - left
                            - cellWidth : bd;
                    canvas.drawRect(left, top, left + bw2, top + cellHeight,
                            paint);
                    canvas.drawRect(left + cellWidth - bw2 + rcd, top, left
                                    + cellWidth + rcd, top + cellHeight, paint); // right
                    canvas.drawRect(left, top, left + cellWidth, top + bw2,
                            paint); // top
                    canvas.drawRect(left, top + cellHeight - bw2 + rbd, left
                                    + cellWidth + rcd, top + cellHeight + rbd, paint);

                    // 箭头旗标
                    Bitmap drawable = null;

                    // Only a BitmapDrawable can be drawn here; any other selectedDrawable type
                    // leaves the arrow out.
                    if (owner.selectedDrawable != null
                            && owner.selectedDrawable instanceof BitmapDrawable) {
                        drawable = ((BitmapDrawable) owner.selectedDrawable)
                                .getBitmap();
                    }

                    if (drawable != null) {
                        srcRect.left = 0;
                        srcRect.right = drawable.getWidth();
                        srcRect.top = 0;
                        srcRect.bottom = drawable.getHeight();

                        // The arrow is a square half the item height wide, placed inside the
                        // frame's bottom-right corner.
                        int ds = owner.dpToPx(owner.itemHeight / 2);
                        dstRect.left = left + cellWidth + rcd - bw2 - ds;
                        dstRect.right = left + cellWidth + rcd - bw2;
                        dstRect.top = top + cellHeight + rbd - bw2 - ds;
                        dstRect.bottom = top + cellHeight + rbd - bw2;
                        canvas.drawBitmap(drawable, srcRect, dstRect, paint);
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int vw = getMeasuredWidth();
        int vh = getMeasuredHeight();
        // The measured height is always rows times itemHeight, at least one row even when empty;
        // the width comes from the parent's spec.
        setMeasuredDimension(vw, getPageCount() * owner.dpToPx(owner.itemHeight));
    }

    /**
     * 处理触摸事件包装
     *
     * @param event 当前触摸事件对象
     * @return 事件是否已消费
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取发生事件的位置
        float endX = event.getX();
        float endY = event.getY();
        if (touchSlop <= 0) {
            // Computed lazily through the owner's dpToPx; more than 10 dp of travel turns a tap
            // into a move.
            touchSlop = owner.dpToPx(10);
        }
        switch (event.getAction()) {
            // 按下动作的处理
            case MotionEvent.ACTION_DOWN:
                // 记录按下位置
                downX = endX;
                downY = endY;
                moved = false;
                break;
            case MotionEvent.ACTION_UP:
                // 移动标志检查
                if (!moved) {

                    GridTouchHelper.onTap();
                    // 计算点中的格子
                    int current = indexAt((int) endX, (int) endY);
                    // Taps on the current selection, or on empty cells of the last row, change
                    // nothing; otherwise a redraw and a listener call follow.
                    if (current != selectedIndex && current >= 0 && current < getItemCount()) {
                        selectedIndex = current;
                        setBackgroundDrawable(new ColorDrawable(0));
                        if (owner.listener != null) {
                            owner.listener.onSelected(selectedIndex);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Once either axis passes the slop, moved stays true until the next ACTION_DOWN,
                // so the ACTION_UP of that gesture selects nothing.
                deltaX = endX - downX;
                deltaY = endY - downY;

                // 判断是否有超出阀值的偏移
                if ((Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop)
                        && !moved) {
                    // 移动标记设定
                    moved = true;
                }
                break;
            default:
                break;
        }

        // Consuming every event, ACTION_DOWN included, keeps the following MOVE and UP events
        // coming to this view.
        return true;
    }
}
