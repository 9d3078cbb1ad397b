/*
 * Holds SDK-wide settings and result codes, plus two lookup tables that turn failure codes into
 * user-facing Chinese messages. The tables are filled once in the static initializer and
 * afterwards are only read, through getMsg and getVersionUpdateMsgCache.
 */
package com.fenberix.video.sdk.constant;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class VideoTroopsConstants {
	
	/**SDK是否处于调试模式**/
	public static final boolean isDebug = false;
	/**建立TCP链接超时时间 **/
	public static final int tcpTimeoutMillseconds = 10 * 1000;
	/**同步请求RESP超时时间 **/
	public static final long reqTimeoutMillSeconds = 10 * 1000;
	/**请求版本OK：返回码 **/
	public static final int REQUEST_OK = 0;
	/**是否强制更新 **/
	public static final int FORCE_UPDATE = 1;
	public static final int NO_FORCE_UPDATE = 0;
	
	/**
	 * Not final, so it can be reassigned at runtime; FenberixReceiver passes its current value to
	 * JarLoader.load when it creates the receiver implementation.
	 */
	public static String jarFileName = "yaya_dynamic_realtime-voicesdk_2.1.0_2016008021018.jar";
	/**是否加载资源文件中的动态库**/
	public static final boolean isLoadFromAsserts = true;
	public static String LOCAL_SIGNATRUE_VALUE = "";
	public static int FENBERIX_VOICE_SDK_VERSION = 210;
	/**
	 * 版本更新请求返回码 
	 */
	public static final Long RESULT_REQ_OK = 0L;
	public static final Long RESULT_FAIL = -1L;
	public static final Long RESULT_OUT_RECONNECT_TIMES = -2L;
	public static final Long RESULT_NEWWORK_ERROR = -3L;
	/** 网络请求超时尝试重连次数  */
	public static final int MAX_RECONNECT_TIMES = 3;
	/**Http Connection 连接超时时间  */
	public static final int HTTP_CONNECTIOIN_TIMEOUT = 10 * 1000;
	/**Http Socket 连接超时时间  */
	public static final int HTTP_SO_TIMEOUT = 10 * 1000;
	/** 编码字符集  */
	public static final String CHARSET = "UTF-8";
	/** context对象  */
	public static Context context;
	private static Map<Long,String> versionUpdateMsgCache = new HashMap<Long,String>();
	/**
	 * Keyed by DownloadError constant names rather than the enum values, so lookups must pass
	 * name(), for example "DOWNLOAD_FAIL".
	 */
	private static Map<String,String> downLoadMsgCache = new HashMap<String,String>();

	public static final int iStrWidth = 192;
	public static final int iStrHeigth = 144;
	
	static {
		versionUpdateMsgCache.put(RESULT_FAIL, "服务器响应失败！");
		versionUpdateMsgCache.put(RESULT_OUT_RECONNECT_TIMES, "版本更新请求超时！");
		versionUpdateMsgCache.put(RESULT_NEWWORK_ERROR, "版本更新请求网络错误！");
		
		downLoadMsgCache.put(DownloadError.DOWNLOAD_FAIL.name(),
				"服务器响应失败！");
		downLoadMsgCache.put(DownloadError.OUT_RECONNECT_TIMES.name(),
				"版本更新请求超时！");
		downLoadMsgCache.put(DownloadError.DOWNLOAD_NETWORK_ERROR.name(),
				"版本更新请求网络错误！");
	}
	
	/**
	 * Reads the download message table, not versionUpdateMsgCache; a name with no entry gives
	 * null.
	 */
	public static String getVersionUpdateMsgCache(String name){
		return downLoadMsgCache.get(name);
	}
	
	
	public static String getMsg(Long code) {
		return versionUpdateMsgCache.get(code);
	}
}
