package com.fenberix.video.sdk.interfaces.util;

/**
 * 日志工具类.
 */
public class LogUtils {

    /**
     * 日志调试开关。<br>
     * 注意设置值之前先调用另外一个接口方法{@link #setValid(boolean)},设置参数值为true.本参数默认值为false。
     */
    private static boolean isValid = false;

    /**
     * 日志调试开关，默认关。
     *
     * @param enabled true开，false关
     */
    public static void setEnabled(boolean enabled) {
        if (isValid) {
            com.fenberix.video.sdk.a.a.a.a(enabled);
            if (com.fenberix.video.sdk.interfaces.logic.b.a() != null) {
                com.fenberix.video.sdk.interfaces.logic.b.a().a(enabled);
            }
        }
    }

    /**
     * 日志调试开关，默认关。
     *
     * @return isValid true开，false关
     */
    public static boolean isValid() {
        return isValid;
    }

    /**
     * 是否开启log打印
     *
     * @param isValid the isValid to set
     */
    public static void setValid(boolean isValid) {
        LogUtils.isValid = isValid;
    }
}
