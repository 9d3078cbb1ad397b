/*
 * Receives the voice SDK's callbacks and forwards a selected subset to Unity through
 * UnityUtils.call, each under a fixed callback name with a single string payload. Where two values
 * are sent, they are joined with a comma. initComplete() is what enables SdkFenberixSpeech,
 * because it sets that class's static init flag. Login responses are also posted to the default
 * EventBus. Real-time voice notifications are throttled per speaker through two instance fields,
 * and most other callbacks are left empty.
 */
package com.galvifen.sy4399;

import com.fenberix.video.sdk.VideoTroopsRespondListener;
import com.fenberix.video.sdk.interfaces.logic.model.AudioRecordUnavailableNotify;
import com.fenberix.video.sdk.interfaces.logic.model.InviteUserVideoNotify;
import com.fenberix.video.sdk.interfaces.logic.model.InviteUserVideoRespNotify;
import com.fenberix.video.sdk.interfaces.logic.model.LoginResp;
import com.fenberix.video.sdk.interfaces.logic.model.ModeSettingResp;
import com.fenberix.video.sdk.interfaces.logic.model.QueryBlackUserResp;
import com.fenberix.video.sdk.interfaces.logic.model.QueryHistoryMsgResp;
import com.fenberix.video.sdk.interfaces.logic.model.QueryUserListResp;
import com.fenberix.video.sdk.interfaces.logic.model.RealTimeVoiceMessageNotify;
import com.fenberix.video.sdk.interfaces.logic.model.SendRichMessageResp;
import com.fenberix.video.sdk.interfaces.logic.model.SpeechDiscernResp;
import com.fenberix.video.sdk.interfaces.logic.model.TextMessageNotify;
import com.fenberix.video.sdk.interfaces.logic.model.TextMessageResp;
import com.fenberix.video.sdk.interfaces.logic.model.TroopsModeChangeNotify;
import com.fenberix.video.sdk.interfaces.logic.model.TroopsUser;
import com.fenberix.video.sdk.interfaces.logic.model.UploadPicResp;
import com.fenberix.video.sdk.interfaces.logic.model.UploadVoiceResp;
import com.fenberix.video.sdk.interfaces.logic.model.UserLoginNotify;
import com.fenberix.video.sdk.interfaces.logic.model.UserStateNotify;
import com.fenberix.video.sdk.interfaces.logic.model.VideoStateNotify;
import com.fenberix.video.sdk.interfaces.logic.model.VoiceMessageNotify;

import de.greenrobot.event.EventBus;

import java.util.List;

import tools.SdkLogger;

public class VideoRespondListener implements VideoTroopsRespondListener{

    private static final String TAG = "VideoRespondListenerImpl";
    /**
     * Throttle state for onRealTimeVoiceMessageNotify. It starts as "0" and the construction time,
     * so a notify whose expand is "0" arriving within the first second is suppressed.
     */
    private String curFenberixId = "0";
    private long curTime = System.currentTimeMillis();

    @Override
    public void onSendTextMessageResp(TextMessageResp textMessageResp) {

    }

    @Override
    public void onSendRealTimeVoiceMessageResp(int errorCode, String msg) {
        // Only msg reaches Unity; errorCode is dropped.
        SdkLogger.log("发送实时语音回应(失败才会收到回应)，失败，就可以把麦关闭了");
        UnityUtils.call("callback_onSendRealTimeVoiceMessageResp", msg);
    }

    @Override
    public void onUploadVoiceMessageResp(int errorCode, String msg, String fileId, long duration, String filePath, String expand) {
        if (errorCode == 0) {
            SdkLogger.log("上传语音留言消息返回成功 ");
            // On success, Unity receives "fileId,filePath" as one string, while the failure path
            // sends only msg.
            UnityUtils.call("callback_onUploadVoiceMessageSucessedResp", fileId + "," + filePath);
        } else {
            SdkLogger.log("上传语音留言消息返回失败 mgs：" + msg);
            UnityUtils.call("callback_onUploadVoiceMessageFailResp", msg);
        }
    }

    @Override
    public void onVoicePathOrTextResp(int errorCode, String msg, int mode, int type, boolean isPlay, String fileId, String filePath, Long duration) {

    }

    @Override
    public void httpVoiceRecognizeResp(SpeechDiscernResp resp) {

    }

    @Override
    public void onRealTimeVoiceMessageNotify(RealTimeVoiceMessageNotify notify) {
        // The expand string is used as the speaker key for throttling.
        String fenberixId = notify.getExpand();
        // 说话的id变化或距上次通知超过1秒时转交给unity
        if (!curFenberixId.equals(fenberixId) ||
                System.currentTimeMillis() - curTime > 1000) {
            curTime = System.currentTimeMillis();
            curFenberixId = fenberixId;
            UnityUtils.call("callback_onRealTimeVoiceMessageNotify", curFenberixId);
        }
     }

    @Override
    public void onTextMessageNotify(TextMessageNotify textMessageNotify) {
    }

    @Override
    public void onVoiceMessageNotify(VoiceMessageNotify voiceMessageNotify) {
    }

    @Override
    public void onInviteUserVideoNotify(InviteUserVideoNotify inviteUserVideoNotify) {

    }

    @Override
    public void onInviteUserVideoRespNotify(InviteUserVideoRespNotify inviteUserVideoRespNotify) {

    }

	@Override
	public void onVideoStateNotify(VideoStateNotify videoStateNotify) {
		
	}

    @Override
    public void onUserLoginNotify(UserLoginNotify notify) {

    }

    @Override
    public void onUserStateNotify(UserStateNotify notify) {

    }

    /************************************************************************
     Method : onLoginResp
     Description : 实时语音登录回调

     @param resp   resp.getResult()  0表示成功 非0表示失败
     @return void
     *************************************************************/
    @Override
    public void onLoginResp(LoginResp resp) {
        // Posted before the result is checked, so EventBus subscribers see both successful and
        // failed logins.
        EventBus.getDefault().post(resp);
        if (resp.getResult().longValue() == 0) { // 登录成功
            SdkLogger.log("实时语音登录返回成功 fenberixId：" + resp.getFenberixId() + "  modeType:" + resp.getModeType());
            // Unity receives "fenberixId,modeType" as one comma-joined string.
            UnityUtils.call("callback_onLoginSucessedResp", resp.getFenberixId() + "," + resp.getModeType());
        } else {
            SdkLogger.log("实时语音登录返回失败 mgs：" + resp.getMsg());
            UnityUtils.call("callback_onLoginFailResp", resp.getMsg());
        }
    }

    /************************************************************************
     Method : onLogoutResp
     Description : 注销登录返回

     @param result 0：成功; 非0：失败
     @param mgs    成功或失败信息
     @return void	返回类型
     *************************************************************/
    @Override
    public void onLogoutResp(int result, String mgs) {
        if (result == 0) { // 注销退出成功
            SdkLogger.log("实时语音注销登录返回成功 ");
        } else {
            SdkLogger.log("实时语音登录返回失败 mgs：" + mgs);
        }
        // Unity is called on both outcomes, with the result code as a decimal string; for example,
        // 0 becomes "0".
        UnityUtils.call("callback_onLogoutResp", result + "");
    }


    @Override
    public void onQueryUserListResp(QueryUserListResp optionResp) {
    }

    @Override
    public void onQueryBlackUserResp(QueryBlackUserResp queryBlackUserResp) {

    }

    /************************************************************************
     Method : onMicResp
     Description : 抢麦返回

     @param result    0：成功; 非0：失败
     @param msg       成功或失败信息
     @param actionType  1:打开麦克（抢麦）  0:关闭麦克	返回类型
     *************************************************************/
    @Override
    public void onMicResp(int result, String msg, String actionType) {
        if (result == 0) {
            SdkLogger.log("抢麦响应成功  actionType:" + actionType);
            // On success Unity gets actionType, the same "1" or "0" that openMic or closeMic sent,
            // so it can tell which action succeeded.
            UnityUtils.call("callback_onMicResp", actionType);
        } else {
            SdkLogger.log("抢麦响应失败  mgs：" + msg);
            UnityUtils.call("callback_onMicFailResp", msg);
        }
    }


    @Override
    public void onUsersVideoStateNotify(List<TroopsUser> list) {
    }


    @Override
    public void onTroopsKickOutNotify(String s) {
    }

    @Override
    public void initComplete() {
        SdkLogger.log("呀呀实时语音初始化完成");
        // Nothing else in these classes sets this flag to true. Until this runs, every guarded
        // SdkFenberixSpeech method returns without reaching the SDK.
        SdkFenberixSpeech.isSdkFenberixSpeechInit = true;
    }

    /************************************************************************
     Method : AudioRecordUnavailableNotify
     Description : 语音录制不可以通知

     @param notify
     @return void	返回类型
     *************************************************************/
    @Override
    public void AudioRecordUnavailableNotify(AudioRecordUnavailableNotify notify) {
        SdkLogger.log("语音录制不可以通知  result:" + notify.getResult() + "   msg:" + notify.getMsg());

        // Only the message reaches Unity; the result code is logged but not forwarded.
        UnityUtils.call("callback_onMicEnable", notify.getMsg());
    }

	@Override
	public void onTroopsIsDisconnectNotify() {
		
		
	}

    @Override
    public void onModeSettingResp(ModeSettingResp modeSettingResp) {
    }
    @Override
    public void onTroopsModeChangeNotify(TroopsModeChangeNotify leaderModeNotifyReq) {
    }

    @Override
    public void onBeginAutoReLoginWithTryTimes(int tryTimes) {

    }

    @Override
    public void onBdMineTxtMsg(String txtMsg) {

    }

    @Override
    public void onUploadPicResp(UploadPicResp uploadPicResp) {

    }

    @Override
    public void onUploadVoiceResp(UploadVoiceResp uploadVoiceResp) {

    }

    @Override
    public void onQueryHistoryMsgResp(QueryHistoryMsgResp queryHistoryMsgResp) {

    }

    /**
     * 上传语音
     *
     * @param errcode    0：成功
     * @param msg        对应错误信息
     * @param fileId     文件ID
     * @param duration   时长
     * @param filePath   文件路径
     * @param expandInfo 扩展信息
     * @param contentTxt 识别语音消息的文字
     */
    @Override
    public void onUploadBdVoiceMessageResp(int errcode, String msg, String fileId, long duration, String filePath, String expandInfo, String contentTxt) {

    }

    @Override
    public void onSendRichMessageResp(SendRichMessageResp uploadVoiceResp) {

    }

    @Override
    public void onOnlyUploadVoiceMessageResp(int errorCode, String filePath) {

    }
}
