package com.fenberix.video.sdk.interfaces.logic.type;

/**
 * 语音识别回调语言类型
 *
 */
public class OutputLanguageType {
	
	/**简体中文**/
	public static final String kOutputLanguageType_SimplifiedChinese = "0";	
	/**繁体中文**/
	public static final String kOutputLanguageType_TraditionalChinese =  "1";
	
}
