/*
 * Each update checker gets its own instance, and setOtherListener links the pair. Each instance
 * stores its own verdict. The instance that reports second compares the two verdicts, forwards the
 * one with the lower constant and sets its mSent. After that, any verdict from either side goes
 * straight to the game's listener.
 */
package com.lanvelor.fnsdk.platform;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.welvaren.net.WelvarenVersionUpdateListener;

/**
 * 合并蜂鸟与4399两路版本检查：两路都有结果后，按优先级（强更 &gt; 普通更新 &gt; 取消强更 &gt; 取消更新 &gt;
 * 异常 &gt; 无SD卡 &gt; 网络错误 &gt; 检查失败 &gt; 无新版本）只回调游戏一次；之后的回调（如取消更新）直接转给游戏。
 */
class UpdateListenerWrapper implements SsjjFNUpdateListener, WelvarenVersionUpdateListener {
	/**
	 * A lower value means a higher priority, so comparing verdicts is a plain integer comparison.
	 */
	private static final int FORCE = 0, NORMAL = 1, CANCEL_FORCE = 2, CANCEL_NORMAL = 3, EXCEPTION = 4,
			NO_SDCARD = 5, NET_ERROR = 6, CHECK_FAIL = 7, NO_NEW = 8;

	private final SsjjFNUpdateListener mListener;
	private UpdateListenerWrapper mOther;
	private boolean mLog;
	private String mTag = "";
	/**
	 * -1 means this side has not reported yet.
	 */
	private int mVerdict = -1;
	private String mMsg;
	private boolean mSent;

	UpdateListenerWrapper(SsjjFNUpdateListener listener) {
		mListener = listener;
	}

	void setOtherListener(UpdateListenerWrapper other) {
		mOther = other;
	}

	void enableLog(boolean enable, String tag) {
		mLog = enable;
		mTag = tag;
	}

	private void on(int verdict, String msg) {
		if (mLog) {
			LogUtil.i(mTag + " update verdict: " + verdict);
		}
		if (mSent || (mOther != null && mOther.mSent)) {
			deliver(verdict, msg);
			return;
		}
		mVerdict = verdict;
		mMsg = msg;
		// Waits while the partner has not reported. The partner's later call does the merging.
		if (mOther != null && mOther.mVerdict < 0) {
			return;
		}
		// A tie goes to this side. For example, if this side has NO_NEW (8) and the partner has
		// NORMAL (1), onNormalUpdateLoading is sent. Without a partner, the verdict is sent at
		// once.
		UpdateListenerWrapper win = (mOther == null || mVerdict <= mOther.mVerdict) ? this : mOther;
		mSent = true;
		deliver(win.mVerdict, win.mMsg);
	}

	private void deliver(int verdict, String msg) {
		switch (verdict) {
			case FORCE: mListener.onForceUpdateLoading(); break;
			case NORMAL: mListener.onNormalUpdateLoading(); break;
			case CANCEL_FORCE: mListener.onCancelForceUpdate(); break;
			case CANCEL_NORMAL: mListener.onCancelNormalUpdate(); break;
			case EXCEPTION: mListener.onException(msg); break;
			case NO_SDCARD: mListener.onNotSDCard(); break;
			case NET_ERROR: mListener.onNetWorkError(); break;
			case CHECK_FAIL: mListener.onCheckVersionFailure(); break;
			// NO_NEW and any unknown value both end in onNotNewVersion.
			default: mListener.onNotNewVersion(); break;
		}
	}

	@Override
	public void onForceUpdateLoading() {
		on(FORCE, null);
	}

	@Override
	public void onNormalUpdateLoading() {
		on(NORMAL, null);
	}

	@Override
	public void onCancelForceUpdate() {
		on(CANCEL_FORCE, null);
	}

	@Override
	public void onCancelNormalUpdate() {
		on(CANCEL_NORMAL, null);
	}

	@Override
	public void onException(String msg) {
		on(EXCEPTION, msg);
	}

	@Override
	public void onNotSDCard() {
		on(NO_SDCARD, null);
	}

	@Override
	public void onNetWorkError() {
		on(NET_ERROR, null);
	}

	@Override
	public void onCheckVersionFailure() {
		on(CHECK_FAIL, null);
	}

	@Override
	public void onNotNewVersion() {
		on(NO_NEW, null);
	}
}
