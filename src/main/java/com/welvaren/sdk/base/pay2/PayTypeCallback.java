package com.welvaren.sdk.base.pay2;

import java.util.ArrayList;

/** The answer of the pay types request. */
interface PayTypeCallback {
	void onFailure(int code, String message);

	void onPayListLoaded(ArrayList payTypes);
}
