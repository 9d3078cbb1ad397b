/*
 * Wraps GridCellView as a picker of text items. It uses 3 columns, or 6 when the screen is wider
 * than tall, loads the arrow image the grid draws on the selected cell, and holds the listener the
 * grid calls on taps. Its methods set and read the grid's items and selection fields directly, and
 * setItems hides the grid when the list is empty.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.welvaren.sdk.base.util.StringUtils;

import java.util.List;

public class GridPicker extends PayWidget {

    private GridCellView gridView;

    Drawable selectedDrawable;

    int columnCount = 3;


    SelectionListener listener = null;

    GridPicker(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        //如果处于横屏
        if (isLandscape()) {
            //设置列数为6
            columnCount = 6;
        }
        //初始网格绘制视图
        gridView = new GridCellView(this, context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        params.width = LinearLayout.LayoutParams.FILL_PARENT;
        // Initial height of one item; GridCellView.onMeasure replaces it with one itemHeight per
        // row.
        params.height = dpToPx(itemHeight);
        gridView.setLayoutParams(params);
        selectedDrawable = loadDrawable("pay2_arrow_grid_selected.png");
    }

    @Override
    View getView() {
        return gridView;
    }

    void setSelectedIndex(int index) {
        // Only the upper bound is clamped: with 5 items, 9 becomes 4, and with no items any index
        // becomes -1. The listener is called with the resulting index even when it did not change.
        if (index > gridView.getItemCount() - 1)
            index = gridView.getItemCount() - 1;
        gridView.selectedIndex = index;
        if (gridView.selectedIndex >= 0)
            gridView.lastSelected = gridView.selectedIndex;
        gridView.setBackgroundDrawable(new ColorDrawable(0));

        if (listener != null)
            listener.onSelected(index);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    void setItems(List items) {
        gridView.setItems(items);
        // Visibility is touched only while show or hide last left the widget visible, so a hidden
        // picker stays hidden when items arrive.
        if (isVisible()) {
            if (items == null || items.size() == 0) {
                getView().setVisibility(View.GONE);
            } else {
                getView().setVisibility(View.VISIBLE);
            }
        }
    }

    void clearHighlight() {
        gridView.setBackgroundDrawable(new ColorDrawable(0));
    }

    void revertSelection() {
        // Restores the last valid index recorded by onDraw or setSelectedIndex, then redraws.
        gridView.selectedIndex = gridView.lastSelected;
        clearHighlight();
    }

    int getSelectedIndex() {
        return gridView.selectedIndex;
    }

    String getSelectedText() {
        int si = getSelectedIndex();
        String text = "";
        // Returns an empty string when there are no items or the index is out of range; otherwise
        // the label goes through StringUtils.extractDigits.
        if (gridView.items != null && si >= 0
                && si <= gridView.items.size() - 1) {
            text = StringUtils.extractDigits((String) gridView.items.get(si));
        }
        return text;
    }

}
