/*
 * Function-name constants; each value equals the constant's name after the FUNC_ prefix, so
 * passing the constant or the bare text gives the same name.
 */
package com.lanvelor.fnsdk.core.entity;

/**
 * isSurportFunc 用的功能名
 */
public class SsjjFNTag {
	public static final String FUNC_showPlatformExitDialog = "showPlatformExitDialog";
	public static final String FUNC_switchUser = "switchUser";
	public static final String FUNC_logout = "logout";
	public static final String FUNC_showFloatBar = "showFloatBar";
	public static final String FUNC_hideFloatBar = "hideFloatBar";
	public static final String FUNC_showUserCenter = "showUserCenter";
	public static final String FUNC_showBBS = "showBBS";
}
