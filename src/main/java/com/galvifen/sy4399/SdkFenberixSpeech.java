/*
 * Wraps one voice-chat SDK entry object, created in the constructor together with the listener
 * that will receive its results. Every public method except destroy() first checks the static
 * isSdkFenberixSpeechInit flag, which VideoRespondListener.initComplete() sets. Until that
 * callback has fired, calls are silently dropped and isPausePlayAudio() reports true. Each
 * forwarded call is logged, then handed to the SDK, and the outcome arrives later on the listener
 * rather than as a return value.
 */
package com.galvifen.sy4399;

import android.content.Context;

import com.fenberix.video.sdk.FenberixVideoTroops;

import tools.SdkLogger;

public class SdkFenberixSpeech {
    private Context mContext;
    /**
     * Static, so one flag is shared by every instance. It becomes true only through the SDK's
     * initComplete callback, and neither destroy() nor logout() resets it.
     */
    public static boolean isSdkFenberixSpeechInit = false;

    /**
     * Read only once, when getInstance is called in the constructor, so changing it later does not
     * affect the SDK object already obtained.
     */
    private int isTest = 1; //0-正式  1-测试
    private FenberixVideoTroops fenberixVideoTroops; //sdk 的入口类

    public SdkFenberixSpeech(Context mContext, VideoRespondListener videoRespondListener) {
        this.mContext = mContext;
        SdkLogger.log("呀呀实时语音：" + "new SdkFenberixSpeech id:YOUR_FENBERIX_APP_ID");
        // The listener given here receives initComplete, and only that callback opens the guard in
        // every method below.
        fenberixVideoTroops = FenberixVideoTroops.getInstance(mContext, "YOUR_FENBERIX_APP_ID", videoRespondListener,
                isTest, false);
    }

    /**
     * Not guarded by the init flag, so it reaches the SDK even if initialization never completed.
     */
    public void destroy(){
        fenberixVideoTroops.onDestroy();
    }

    public void loginBinding(String tt, String seq) {
        if (!isSdkFenberixSpeechInit) {
            return;
        }
        SdkLogger.log("呀呀实时语音：" + "loginBinding tt:" + tt + "   seq:" + seq);
        // The three trailing arguments are always false, 0 and 0 here, and the outcome comes back
        // through onLoginResp on the listener.
        fenberixVideoTroops.loginBinding(tt, seq, false, (byte) 0, 0);
    }

    //退出登录
    public void logout() {
        if (!isSdkFenberixSpeechInit) {
            return;
        }
        SdkLogger.log("呀呀实时语音：" + "logout");
        fenberixVideoTroops.logout();
    }


    /*
     *  发送语音
     *  参数1：String filePath  发送文件地址
     *  参数2：long voiceDuration 语音时长
     *  参数3：String expand 扩展参数
     */
    public void uploadVoiceMessage(String filePath, long voiceDuration, String expand) {
        if (!isSdkFenberixSpeechInit) {
            return;
        }
        SdkLogger.log("呀呀实时语音：" + "loginBinding filePath:" + filePath + "   voiceDuration:" + voiceDuration + "   expand:" + expand);
        fenberixVideoTroops.uploadVoiceMessage(filePath, voiceDuration, expand);
    }

    //开麦
    public void openMic(String expand) {
        if (!isSdkFenberixSpeechInit) {
            return;
        }
        SdkLogger.log("呀呀实时语音：" + "openMic expand:" + expand);
        // The action string "1" opens the mic and "0" closes it; onMicResp later echoes that same
        // string back as its actionType.
        fenberixVideoTroops.mic("1", expand);
    }

    //关麦
    public void closeMic(String expand) {
        if (!isSdkFenberixSpeechInit) {
            return;
        }
        SdkLogger.log("呀呀实时语音：" + "closeMic expand:" + expand);
        fenberixVideoTroops.mic("0", expand);
    }

    //设置暂停语音播放
    public void setPausePlayAudio(boolean isPasuePlay) {
        if (!isSdkFenberixSpeechInit) {
            return;
        }
        SdkLogger.log("呀呀实时语音：" + "setPausePlayAudio isPasuePlay:" + isPasuePlay);
        fenberixVideoTroops.setPausePlayAudio(isPasuePlay);
    }

    //获取是否暂停播放
    public boolean isPausePlayAudio() {
        if (!isSdkFenberixSpeechInit) {
            // Before init this reports playback as paused rather than querying the SDK.
            return true;
        }
        // The SDK is asked twice, once for the log line and once for the return value.
        SdkLogger.log("呀呀实时语音：" + "isPausePlayAudio isPasuePlay:" + fenberixVideoTroops.isPausePlayAudio());
        return fenberixVideoTroops.isPausePlayAudio();
    }

    //设置听筒模式
    public void mute() {
        if (!isSdkFenberixSpeechInit) {
            return;
        }
        SdkLogger.log("设置听筒模式播放语音");
        fenberixVideoTroops.mute();
    }

    //取消听筒模式
    public void unMute() {
        if (!isSdkFenberixSpeechInit) {
            return;
        }
        SdkLogger.log("取消听筒模式，使用喇叭模式播放语音");
        fenberixVideoTroops.unMute();
    }

    //设置是否自动切换 听筒、喇叭 模式
    public void setAutoMute(boolean isAutomute) {
        if (!isSdkFenberixSpeechInit) {
            return;
        }
        SdkLogger.log("设置是否自动切换听筒、喇叭模式  isAutomute:" + isAutomute);
        fenberixVideoTroops.setAutoMute(isAutomute);
    }

    //设置队伍模式
    public void modeSettingReq(int mode, int leaderMode) {
        if (!isSdkFenberixSpeechInit) {
            return;
        }
        SdkLogger.log("设置队伍模式 mode:" + mode + ",leaderMode:" + leaderMode);
        // The int arguments are narrowed to byte, so values outside -128..127 wrap around; for
        // example, 300 becomes 44.
        fenberixVideoTroops.modeSettingReq((byte) mode, (byte) leaderMode);
    }
}
