package com.welvaren.sdk.pay;

/** What the game asks to pay: the amount (0: the player chooses) and its callback info. */
public class PayParams {
	public int amount;
	public String extra = "";
}
