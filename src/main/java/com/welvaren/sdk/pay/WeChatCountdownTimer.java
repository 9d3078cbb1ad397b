package com.welvaren.sdk.pay;

import android.os.CountDownTimer;

/** Ends a WeChat H5 pay whose page did not hand over to WeChat in time. */
class WeChatCountdownTimer extends CountDownTimer {
	private final PayH5WeChat owner;

	WeChatCountdownTimer(PayH5WeChat owner, long millis, long interval) {
		super(millis, interval);
		this.owner = owner;
	}

	@Override
	public void onTick(long left) {
	}

	@Override
	public void onFinish() {
		if (!owner.isFinished && owner.listener != null) {
			owner.listener.onPayResult(201, "打开微信超时，请重试");
			owner.cleanupWithListener();
		}
	}
}
