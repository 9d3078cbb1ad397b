package com.lanvelor.fnsdk.platform;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.welvaren.net.WelvarenVersionUpdateListener;

/**
 * One of the two update checks that run side by side (FN's and the platform's), paired by
 * setOtherListener. A shown update (loading, cancelled) goes to the game at once and decides; a check
 * that ends without an update waits for the other, and the pair then sends one verdict: the more
 * serious of the two (no new version &lt; no SD card &lt; check failed &lt; network error &lt; exception).
 */
public class UpdateListenerWrapper implements SsjjFNUpdateListener, WelvarenVersionUpdateListener {
	private final SsjjFNUpdateListener target;
	private UpdateListenerWrapper other;
	private boolean logEnabled;
	private String tag = "";
	private int endRank = -1;
	private Runnable endVerdict;
	private boolean decided;

	public UpdateListenerWrapper(SsjjFNUpdateListener target) {
		this.target = target;
	}

	public void setOtherListener(UpdateListenerWrapper other) {
		this.other = other;
	}

	public void enableLog(boolean enable, String tag) {
		this.logEnabled = enable;
		this.tag = tag;
	}

	private void log(String msg) {
		if (logEnabled) {
			LogUtil.i(tag + " update: " + msg);
		}
	}

	private void decide(String name, Runnable verdict) {
		log(name);
		synchronized (UpdateListenerWrapper.class) {
			decided = true;
			if (other != null) {
				other.decided = true;
			}
		}
		verdict.run();
	}

	private void end(String name, int rank, Runnable verdict) {
		log(name);
		Runnable send = null;
		synchronized (UpdateListenerWrapper.class) {
			if (decided || endRank >= 0) {
				return;
			}
			endRank = rank;
			endVerdict = verdict;
			if (other == null) {
				send = verdict;
			} else if (other.endRank >= 0) {
				send = other.endRank > rank ? other.endVerdict : verdict;
				decided = other.decided = true;
			}
		}
		if (send != null) {
			send.run();
		}
	}

	@Override
	public void onNormalUpdateLoading() {
		decide("normal update", () -> target.onNormalUpdateLoading());
	}

	@Override
	public void onForceUpdateLoading() {
		decide("force update", () -> target.onForceUpdateLoading());
	}

	@Override
	public void onCancelNormalUpdate() {
		decide("normal update cancelled", () -> target.onCancelNormalUpdate());
	}

	@Override
	public void onCancelForceUpdate() {
		decide("force update cancelled", () -> target.onCancelForceUpdate());
	}

	@Override
	public void onNotNewVersion() {
		end("no new version", 0, () -> target.onNotNewVersion());
	}

	@Override
	public void onNotSDCard() {
		end("no SD card", 1, () -> target.onNotSDCard());
	}

	@Override
	public void onCheckVersionFailure() {
		end("check failed", 2, () -> target.onCheckVersionFailure());
	}

	@Override
	public void onNetWorkError() {
		end("network error", 3, () -> target.onNetWorkError());
	}

	@Override
	public void onException(final String msg) {
		end("exception " + msg, 4, () -> target.onException(msg));
	}
}
