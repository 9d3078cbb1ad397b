package com.welvaren.sdk.base.login;

/** BalanceService's answers: may the player pay the amount. */
public class RealNameStatus {
    public static final int ALLOWED = 0;
    public static final int AGE_REJECTED = 1;
    public static final int AMOUNT_REJECTED = 2;
    public static final int CANCELLED = 3;
}
