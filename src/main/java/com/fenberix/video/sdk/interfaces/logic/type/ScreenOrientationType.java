package com.fenberix.video.sdk.interfaces.logic.type;

/**
 * 视频视频屏幕方向类型
 * 
 */
public class ScreenOrientationType {
	/** 横屏方向**/
	public static final int SCREEN_LANDSCAPE = 0;
	/** 竖屏方向 **/
	public static final int SCREEN_PORTRAIT = 1;
}
