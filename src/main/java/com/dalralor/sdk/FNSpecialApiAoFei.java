/*
 * Holds string constants naming an API call and its register-uid parameter key.
 */
package com.dalralor.sdk;

public class FNSpecialApiAoFei
{
	public static final String API_AoFeiLogRegister = "AoFeiLogRegister";

	public static final String PARAM_KEY_AOFEI_REGISTER_UID     = "AoFei_param_register_uid";
}
