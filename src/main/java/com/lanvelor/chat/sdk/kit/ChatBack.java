package com.lanvelor.chat.sdk.kit;

/**
 * 回调
 */
public interface ChatBack {

    /**
     * 成功
     */
    public static final int CODE_SUCC = 1;

    /**
     * 失败
     */
    public static final int CODE_FAIL = -1;


    /**
     * 回调
     * 
     * @param code          回调值
     * @param msg           错误信息
     * @param param         返回的参数列表
     */
    public void onBack(int code, String msg, ChatParam param);
}
