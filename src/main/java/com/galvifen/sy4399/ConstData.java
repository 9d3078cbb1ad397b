/*
 * Holds string constants shared across the package: network state codes, callback names passed as
 * the first argument of UnityUtils.call, user-action log codes and version-check result codes. All
 * codes are stored as strings, not ints. AlertUtils.showConfirm reports under
 * CALLBACK_SHOW_CONFIRM and NetworkChangedReceiver reports under CALLBACK_SDK.
 */
package com.galvifen.sy4399;

public class ConstData {
    /**
     * Values 0 to 3 are distinct only within this group. The LOG_ and CHECK_APP_VERSION_ codes
     * reuse the same digits, so the receiver must know which group a code belongs to.
     */
    public static final String NETWORK_NO_CONTEXT = "0";    // 表示Context参数异常
    public static final String NETWORK_NO_NETWORK = "1";    // 表示无网络
    public static final String NETWORK_NO_WIFI = "2";       // 表示无WIFI
    public static final String NETWORK_WIFI = "3";          // 表示有WIFI

    /**
     * NetworkChangedReceiver sends under this name with a payload such as NetworkChanged&WIFI. The
     * text after & is NONE, WIFI, ETHERNET or MOBILE.
     */
    public static final String CALLBACK_SDK = "callback_SDK";   // 回调SDK
    public static final String CALLBACK_LOGIN = "callback_login";   // 登陆回调
    public static final String CALLBACK_LOGIN_FAILED = "callback_loginFailed";   // 登陆失败回调
    public static final String CALLBACK_LOGINOUT = "callback_loginOut";   // 注销回调
    public static final String CALLBACK_SWITCH_USER = "callback_switchUser";

    public static final String CALLBACK_FNINITFAILED = "callback_fnInitFailed";    // 初始化失败回调


    // 游戏内记录用户行为
    public static final String LOG_LOGIN_FINISH = "0";      // 登陆完成
    public static final String LOG_SELECT_SERVER = "1";     // 选择服务器
    public static final String LOG_CREATE_ROLE = "2";       // 创建角色
    public static final String LOG_ENTER_GAME = "3";        // 进入游戏
    public static final String LOG_ROLE_LEVEL_UP = "4";     // 角色升级

    // 检测更新结果
    public static final String CHECK_APP_VERSION_GOOD = "0";                // 当前已经是最新版本
    public static final String CHECK_APP_VERSION_NO_SD_CARD = "1";          // 无SD卡，定时更细检测失败
    public static final String CHECK_APP_VERSION_ON_CANCEL_FORCE_UPDATE = "2";          // 强制更新弹框取消
    public static final String CHECK_APP_VERSION_ON_CHECK_VERSION_FAILURE = "3";        // 定时检测版本失败
    public static final String CHECK_APP_VERSION_ON_FORCE_UPDATE_LOADING = "4";         // 正在下载APK文件
    public static final String CHECK_APP_VERSION_ON_NET_ERROR = "5";                    // 网络错误
    public static final String CHECK_APP_VERSION_ON_EXCEPTION = "6";                    // 未知异常
    public static final String CHECK_APP_VERSION_ON_CANCEL_NORMAL_UPDATE = "8";         // 普通更新取消

    public static final String CALLBACK_CHECK_APP_VERSION = "callback_checkAppVersion";     // 检查更细回调
    /**
     * Upload success and failure use separate callback names rather than one name with a status
     * code.
     */
    public static final String CALLBACK_IMAGE_UPLOAD = "callback_uploadImageSuccess";       // 上传图片回调
    public static final String CALLBACK_IMAGE_UPLOAD_FAIL = "callback_uploadImageFail";       // 上传图片回调失败

    // 分享
    public static final String CALLBACK_SHARE_SUCCESS = "callback_shareSuccess";
    /**
     * Share outcomes likewise each get their own callback name.
     */
    public static final String CALLBACK_SHARE_FAIL = "callback_shareFail";
    public static final String CALLBACK_SHARE_CANCEL = "callback_shareCancel";

    // SPEEDSPEECH
    public static final String CALLBACK_SPEECH_INIT = "callback_speechInit";
    public static final String CALLBACK_SPEECH_ONERROR = "callback_speechOnError";
    public static final String CALLBACK_SPEECH_TALKTEXT = "callback_speechTalkText";
    public static final String CALLBACK_SPEECH_ENDTALK = "callback_speechEndTalk";
    public static final String CALLBACK_SPEECH_PLAYENDTALK = "callback_speechPlayEndTalk";
    public static final String CALLBACK_SPEECH_STOPPLAYTALK = "callback_speechStopPlayTalk";

    // SHOWCONFIRM
    public static final String CALLBACK_SHOW_CONFIRM = "callback_showConfirm";

    // 应用模版Id
    public static final String FENBERIX_APP_ID = "YOUR_FENBERIX_APP_ID";

}
