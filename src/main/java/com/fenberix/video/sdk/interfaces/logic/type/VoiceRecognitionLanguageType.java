package com.fenberix.video.sdk.interfaces.logic.type;

/**
 * 语音识别返回语言类型
 *
 */
public class VoiceRecognitionLanguageType {

	/** 普通话**/
	public static final String EVoiceRecognitionLanguageChinese = "zh";
	/** 英文**/
	public static final String EVoiceRecognitionLanguageEnglish = "en";
	/** 粤语**/
	public static final String EVoiceRecognitionLanguageCantonese = "ct";
}
