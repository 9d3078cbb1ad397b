package com.welvaren.sdk.support.realname;

/** The account's real-name state: code 4 not verified, 5 verified (with age), 6 under review, 3 unknown. */
public class RealNameStatus {
    public String msg = "";
    public int age;
    public int code;
}
