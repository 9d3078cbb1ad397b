package com.welvaren.sdk.support.realname;

/** Below this age a payment may be at most money (0: none). */
public class AgeLimit {
    public int age;
    public int money;
}
