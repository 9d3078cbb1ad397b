/*
 * Builds technical-log records from either a numeric code or an id and position, plus a value and
 * a time, and sends each through SsjjFNLogManager.callApi. Two static switches shared by all
 * callers control debug printing and uploading independently. TLogListenerWrapper attaches the
 * numeric form to any SsjjFNListener, so callback failures are logged automatically.
 */
package com.lanvelor.fnsdk.core;

import com.lanvelor.fnsdk.core.entity.SsjjFNParameters;

/**
 * 技术日志：发到蜂鸟API sdk/api/tlog.php；debug 时同时打印
 */
public class TLog {
	private static boolean sDebug = false;
	private static boolean sEnable = true;

	public static void setTLogDebug(boolean debug) {
		sDebug = debug;
	}

	public static void setTLogEnable(boolean enable) {
		sEnable = enable;
	}

	public static void log(int code, String value) {
		log(code, value, System.currentTimeMillis());
	}

	public static void log(int code, String value, long happenTime) {
		SsjjFNParameters par = new SsjjFNParameters();
		par.add("code", "" + code);
		send(par, value, happenTime);
	}

	public static void log(String id, String position, String value, long happenTime) {
		SsjjFNParameters par = new SsjjFNParameters();
		par.add("id", id);
		par.add("position", position);
		send(par, value, happenTime);
	}

	public static void log(String id, String position, long startTime, long endTime, int happenCount) {
		SsjjFNParameters par = new SsjjFNParameters();
		par.add("id", id);
		par.add("position", position);
		par.add("startTime", "" + startTime);
		par.add("endTime", "" + endTime);
		par.add("happenCount", "" + happenCount);
		// The range form sends no value and uses its endTime as the happen time.
		send(par, null, endTime);
	}

	private static void send(SsjjFNParameters par, String value, long happenTime) {
		// A null value is stored as "" by SsjjFNParameters, and a happenTime of 0 or less is
		// replaced by the current time.
		par.add("value", value);
		par.add("happenTime", "" + (happenTime > 0 ? happenTime : System.currentTimeMillis()));
		if (sDebug) {
			LogUtil.i("tlog: " + SsjjFNUtility.encodeUrl(par));
		}
		// Uploading is on by default and can be turned off without affecting debug printing.
		if (sEnable) {
			SsjjFNLogManager.getInstance().callApi("sdk/api/tlog.php", par, null);
		}
	}

	/**
	 * 失败时（code 不为 0）记一条技术日志，再交给原回调
	 */
	public static class TLogListenerWrapper implements SsjjFNListener {
		private final int tcode;
		private final SsjjFNListener listener;

		public TLogListenerWrapper(int tcode, SsjjFNListener listener) {
			this.tcode = tcode;
			this.listener = listener;
		}

		@Override
		public void onCallback(int code, String msg, SsjjFNParams data) {
			if (code != 0) {
				try {
					// For example, code -1 with msg "timeout" is logged as "-1, timeout" under
					// tcode; a failure while logging is only printed, so the wrapped listener is
					// still called.
					log(tcode, code + ", " + msg);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			if (listener != null) {
				listener.onCallback(code, msg, data);
			}
		}
	}
}
