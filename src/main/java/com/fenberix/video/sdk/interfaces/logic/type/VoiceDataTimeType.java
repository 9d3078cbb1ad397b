package com.fenberix.video.sdk.interfaces.logic.type;

/**
 * 功能说明：听我说语音数据设置保存时间类型
 * 
 */
public class VoiceDataTimeType {
	/** 3个月**/
	public final static String type_3_months = "3";
	/** 1个月**/
	public final static String type_1_months = "4";
	/** 2周 **/
	public final static String type_2_week = "5";
	/** 1周  **/
	public final static String type_1_week = "6";
	/** 3天  **/
	public final static String type_3_day = "7";
	/** 1d **/
	public final static String type_1_day = "8";
	/** 6小时 **/
	public final static String type_6_hours = "9";

}
