package com.lanvelor.chat.sdk.kit;

/**
 * 回调flag
 */
public abstract class ChatBackSimple implements ChatBack {

    @Override
    public void onBack(int code, String msg, ChatParam param) {
        if (code == CODE_SUCC)
            onSucc(param);
        else
            onFail(code, msg, param);
    }

    /**
     * 成功
     * 
     * @param param         返回的参数列表
     */
    public abstract void onSucc(ChatParam param);

    /**
     * 失败
     * 
     * @param code          回调值
     * @param msg           回调内容
     * @param param         返回的参数列表
     */
    public abstract void onFail(int code, String msg, ChatParam param);
}
