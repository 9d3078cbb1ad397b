package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiHelper;

abstract class PayWidget {

    private Object tag = null;

    /**
     * 边界宽带
     */
    float borderWidth = 1;


    /**
     * 控件默认高度
     */
    float itemHeight = 45;

    /**
     * 网格单元默认宽度
     */
    float cellWidth = 45;

    /**
     * 默认行高
     */
    float rowHeight = 50;

    /**
     * 默认按钮高度
     */
    float buttonHeight = 50;

    /**
     * 内部高度
     */
    float itemInnerHeight = itemHeight - 2;



    // 颜色参数

    /**
     * 边界颜色
     */
    int borderColor = 0xFFE7D9BE;

    /**
     * 网格颜色
     */
    int gridColor = 0xFFD1CFCF;


    /**
     * 选中的颜色
     */
    int selectionColor = 0xFF25B056;

    /**
     * 警告颜色
     */
    int warnColor = 0xFFFF4A4E;


    /**
     * 主颜色文本
     */
    int primaryTextColor = 0xFF333333;

    /**
     * 次文本颜色
     */
    int secondaryTextColor = 0xFFBCBCBC;


    /**
     * 提示色
     */
    int hintColor = 0xFFF96060;

    /**
     * 高亮色
     */
    int highlightColor = 0xFFFFB4B4;

    /**
     * 白色
     */
    int whiteColor = 0xFFFFFFFF;

    /**
     * 按钮颜色
     */
    int buttonColor = 0xFFFFDCB2;

    /**
     * 面板颜色
     */
    int panelColor = 0xFFF2F2F2;

    // 字体大小参数

    /**
     * 大字体大小
     */
    int largeTextSize = 20;

    /**
     * 中型字体大小
     */
    int bodyTextSize = 16;


    /**
     * 小字体大小
     */
    int captionTextSize = 14;

    /**
     * 分隔线宽度
     */
    float dividerWidth = 1;


    boolean visibleFlag = true;

    /**
     * 上下文
     */
    private Context context;


    /**
     * 构造方法
     * @param context 上下文
     */
    PayWidget(Context context) {
        this.context = context;
    }

    /**
     * 获取当前绑定代表的标签
     * @return  标签
     */
    Object getTag() {
        return tag;
    }

    /**
     * 设置绑定的标签
     * @param obj  绑定对象的标签
     */
    void setTag(Object obj) {
        tag = obj;
    }

    /**
     * 获取控件
     * @return 控件的根视图
     */
    abstract View getView();

    /**
     * 隐藏当前部件
     */
    void hide() {
        if (getView().getVisibility() != View.GONE) {
            getView().setVisibility(View.GONE);
        }
        visibleFlag = false;
    }

    /**
     * 显示当前部件
     */
    void show() {
        if (getView().getVisibility() != View.VISIBLE) {
            getView().setVisibility(View.VISIBLE);
        }
        visibleFlag = true;
    }

    /**
     * 是否显示中
     *
     * @return true为显示中，否则false
     */
    boolean isShowing() {
        return getView().getVisibility() == View.VISIBLE;
    }

    /**
     * 当前是否可见
     *
     * @return true为可见，否则false
     */
    boolean isVisible() {
        return visibleFlag;
    }

    /**
     * 是否横屏
     *
     * @return true为横屏
     */
    boolean isLandscape() {
        return UiHelper.screenWidth > UiHelper.screenHeight;
    }

    /**
     * 转化dp值为px
     * @param dip dip值
     * @return 对应的px值
     */
    int dpToPx(float dip) {
        return UiHelper.dip2px(dip);
    }


    /**
     * 创建一个文本视图
     * @param textSize dp文本大小
     * @param color    文本颜色
     * @return 创建的控件
     */
    TextView createTextView(int textSize, int color) {
        return createTextView(textSize, color, 0);
    }

    /**
     * 创建一个文本视图
     * @param textSize      文本大小
     * @param color         文本颜色
     * @param lightenAmount 变亮颜色
     * @return 创建的控件
     */
    TextView createTextView(int textSize, int color, int lightenAmount) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(textSize));
        if (lightenAmount == 0) {
            tv.setTextColor(color);
        } else {
            tv.setTextColor(UiHelper.createColorStateList(color, lightenAmount));
        }
        return tv;
    }

    Button createButton(int textSize, int color, int lightenAmount) {
        Button tv = new Button(context);
        tv.setPadding(0, 0, 0, 0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(textSize));
        if (lightenAmount == 0) {
            tv.setTextColor(color);
        } else {
            tv.setTextColor(color);
            tv.setTextColor(UiHelper.createColorStateList(color, lightenAmount));
        }
        return tv;
    }

    /**
     * 获取drawable资源
     * @param assetName 资源名字
     * @return 获取到的资源
     */
    Drawable loadDrawable(String assetName) {
        return UiHelper.loadAssetDrawable(assetName);
    }

    /**
     * 获取状态绘制资源
     * @param normalResId  普通状态时的美工
     * @param pressedResId 按下状态的美工
     * @return 获取的美工
     */
    Drawable loadStateDrawable(String normalResId, String pressedResId) {
        return UiHelper.loadPressedDrawable(normalResId, pressedResId);
    }


    /**
     * 转化普通状态与按下状态的Drawable对象为一个状态化的Drawable
     * @param normalState
     *            普通状态的Drawable
     * @param pressedState
     *            按下状态的Drawable
     * @return 状态化的Drawable
     */
    Drawable buildStateDrawable(Drawable normalState, Drawable pressedState) {
        return UiHelper.createPressedDrawable(normalState, pressedState);
    }

    Drawable buildStateDrawable(Drawable normalState, Drawable pressedState, Drawable seletedState) {
        return UiHelper.createStateDrawable(normalState, pressedState, seletedState);
    }

    /**
     * 获取当前的上下文
     * @return 当前的上下文实例
     */
    Context getContext() {
        return context;
    }

    Context getHostContext() {
        return context;
    }

    float dpToPxFloat(float dip) {
        return UiHelper.dpToPx(dip);
    }

}
