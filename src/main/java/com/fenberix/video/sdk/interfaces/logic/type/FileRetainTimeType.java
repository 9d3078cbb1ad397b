package com.fenberix.video.sdk.interfaces.logic.type;

/**
 * 
 *听我说语音数据保存时间类型
 */
public class FileRetainTimeType {
	
	
	/**3个月**/
	public final static String type_3_months = "3"; 
	/**1个月**/	
	public final static String type_1_months = "4";
	/**2周**/	
	public final static String type_2_week = "5";
	/**1周**/	
	public final static String type_1_week =  "6"; 
	/**3天**/	
	public final static String type_3_day =   "7"; 
	/**1天**/	
	public final static String type_1_day =   "8"; 
	/**6小时**/	
	public final static String type_6_hours = "9"; //6小时
	

}
