package com.welvaren.sdk.pay;

/** The pay window's order information as PayContent keeps it; the same fields as PayParams. */
public class PayCallback2 extends PayParams {
}
