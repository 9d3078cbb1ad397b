/*
 * Defines integer event codes used to tag SDK messages. Codes 0 to 32 cover responses and
 * notifications for rooms, mic order, text and voice messages, video, user state and uploads.
 * Codes 100 to 104 cover login, initialization and reconnection, and 200 and 201 cover mic failure
 * and recording. Codes 7, 8, 10 and 11 start and stop the room and video heartbeats rather than
 * report a result. Every value is distinct, so a code names exactly one event, but the constants
 * are not declared in numeric order.
 */
package com.fenberix.video.sdk.interfaces.logic.type;

/**
 * 功能说明：事件类型
 */


public class MessageType {
	/**
	 * 组播用户登陆响应事件
	 */
	public static final int LOGIN_RESP = 0;
	/**
	 * 组播用户登出响应事件
	 */
	public static final int LOGOUT_RESP = 1;
	/**
	 * 变更麦序响应事件
	 */
	public static final int MIC_RESP = 2;
	/**
	 * 发送文本消息的响应事件
	 */
	public static final int SEND_TEXT_MESSAGE_RESP = 3;
	/**
	 * 上传音频文件的响应事件
	 */
	public static final int UPLOAD_VOICE_MESSAGE_RESP = 4;
	/**
	 * 文本消息
	 */
	public static final int TEXT_MESSAGE_NOTIFY = 5;
	/**发送实时语音回复(包括声音的文本转换)
	 * 
	 */
	public static final int SEND_REAL_TIME_VOICE_MESSAGE_RESP = 6;
	/**
	 * 开始发送心跳事件
	 */
	public static final int START_SEND_TROOPS_HEARTBEAT = 7;
	/**
	 * 停止发送心跳事件
	 */
	public static final int STOP_SEND_TROOPS_HEARTBEAT = 8;
	
	/** 
	 * 实时语音消息
	 */
	public static final int REAL_TIME_VOICE_MESSAGE_NOTIFY = 9;
	

	/**
	 * 开始发送视频的心跳事件
	 */
	public static final int START_SEND_VIDEO_HEARTBEAT = 10;
	
	/**
	 * 停止发送视频的心跳事件
	 */
	public static final int STOP_SEND_VIDEO_HEARTBEAT = 11;
	
	/**
	 * 开始视频
	 */
	public static final int VIDEO_STATE_NOTIFY = 12;
	/**
	 *  邀请对方视频
	 */
	public static final int INVITE_USER_VIDEO_NOTIFY =13;
	/**
	 * 邀请对方视频结果通知
	 */
	public static final int INVITE_USER_VIDEO_RESP_NOTIFY =14;
	/**
	 * 用户视频管理通知
	 */
	public static final int USER_VIDEO_MANAGE_NOTIFY = 15;
	/**
	 * 用户视频状态通知
	 */
	public static final int USER_VIDEO_STATE_NOTIFY = 16;
	/**
	 * 用户上下线通知
	 */
	public static final int USER_LOGIN_NOTIFY = 17;
	
	/**
	 *查询超级用户以及组播的超级用户及非黑名单用户
	 */
	public static final int QUERY_USER_LIST_RESP = 18;
	
	/**
	 * 查询黑名单的用户
	 */
	public static final int QUERY_BLACK_USER_RESP = 19;
	
	/**
	 * 用户状态通知
	 */
	public static final int USER_STATE_NOTIFY = 20;
	
	/**
	 * 房间管理 踢人通知
	 */
	public static final int KICK_OUT_NOTIFY = 21;
	
	/**
	 * 房间管理 禁言、禁麦通知
	 */
	public static final int MODE_SETTING_RESP = 22;
	
	/**
	 * 房间管理 改变禁言、禁麦通知
	 */
	public static final int MODE_CHANGE_NOTIFY = 23;
	
	/**
	 * 房间管理 百度语音路径及文件生产时间戳通知
	 */
	public static final int BAIDU_VOICEPATH_AND_TIME_NOTIFY = 24;
	
	/**
	 * 百度语音上传语音消息响应
	 */
	public static final int UPLOAD_BD_VOICE_MESSAGE_RESP = 25;
	
	/**
	 * 单独上传语音消息响应
	 */
	public static final int ONLY_UPLOAD_VOICE_MESSAGE_RESP = 26;
	

	
	
	/**
	 * 登录成功消息
	 */
	public static final int LOGIN_RESP_NEW = 100;
	/**
	 * 登陆失败重连消息
	 */
	public static final int AUTH_RESP = 101;
	/**
	 * 初始化
	 */
	public static final int INIT_COMPLETE = 102;
	/**
	 * 房间已断开消息
	 */
	public static final int TROOPS_IS_DISCONNECT = 103;
	
	/**
	 * 开始登录重连消息
	 */
	public static final int BEGIN_AUTO_RELOGIN_WITH_TRY_TIMES = 104;
	
	/**
	 * Starts a separate 200 range after the 100-range login codes. A new code must avoid both 100
	 * to 104 and 0 to 32, including 27 to 32, which are declared further below.
	 */
	public static final int MIC_FAIL = 200;//申请麦序失败
	/**
	 * Last of the 200 range; the next free value in it is 202.
	 */
	public static final int RECORD_FINISH = 201;//语音录制播出
	
	/**
	 * 上传语音文件响应消息
	 */
	public static final int UPLOAD_VOICE_FILE_RESP =27;
	/**
	 * 图片上传响应
	 */
	public static final int UPLOAD_PIC_FILE_RESP =28;
	/**
	 * 查询历史消息响应
	 */
	public static final int GET_HISTORY_MSG_LIST_RESP =29; 
	
	/**
	 * 语音识别请求文字上传响应
	 */
	public static final int UPLOAD_SEND_RECOGNITION_VOICE_TEXT_RESP=30;
	
	/**
	 * 录音设备不可用
	 */
	
	public static final int AUDIO_RECORD_NUAVAILABLE_NOTIFY = 31;
	
	/**
	 * 语音识别回调
	 */
	public static final int SPEECH_DISCERN_RESP = 32;
	
	
}
