package com.welvaren.sdk.support.realname;

import org.json.JSONObject;

/** A sign-in's result: AuthSupport.RESULT_PASS/PROMPT/LIMIT with the account data. */
public class AuthResult {
    public int resultType;
    public JSONObject data;
    public String value = "";
    public String amountText = "";
}
