/*
 * Downloads a list of URLs one after another on a background thread into the cache's fndown
 * folder, then reports once on the main thread. Each file is named by SsjjFNUtility.md5 of its
 * URL, so fetching the same URL again overwrites the earlier file. The first failure stops the
 * loop, and the callback gets code 1, the message and the URLs already finished; full success
 * gives code 0 and "succ". A single shared progress dialog is kept too.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 下载图片等到缓存目录；回调 data 中以网址为键、本地路径为值
 */
public class DownUtil {
	private static ProgressDialog sProgress;

	public static boolean isUrl(String str) {
		return str != null && (str.startsWith("http://") || str.startsWith("https://"));
	}

	public static void showProgress(Activity activity, String msg) {
		// Dismissing first keeps at most one dialog open.
		hideProgress();
		sProgress = new ProgressDialog(activity);
		sProgress.setMessage(msg);
		sProgress.setCancelable(false);
		sProgress.show();
	}

	public static void hideProgress() {
		if (sProgress != null) {
			sProgress.dismiss();
			sProgress = null;
		}
	}

	public static void download(final List<String> urls, final SsjjFNListener listener) {
		// The context is read on the calling thread before the worker starts.
		final Context context = SsjjFNLogManager.getInstance().getContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final SsjjFNParams data = new SsjjFNParams();
				String error = null;
				for (String url : urls) {
					try {
						File dir = new File(context.getCacheDir(), "fndown");
						dir.mkdirs();
						File file = new File(dir, SsjjFNUtility.md5(url));
						HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
						try {
							conn.setConnectTimeout(10000);
							conn.setReadTimeout(20000);
							// Any final status other than 200 is turned into an exception, so that
							// URL ends the loop.
							if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
								throw new Exception("http " + conn.getResponseCode());
							}
							InputStream in = conn.getInputStream();
							try {
								// The nested finally blocks close the file, then the response
								// stream, then disconnect, even when a step fails.
								OutputStream out = new FileOutputStream(file);
								try {
									byte[] buf = new byte[4096];
									// read returns -1 at end of stream; the loop also stops on a
									// zero-byte read.
									for (int n; (n = in.read(buf)) > 0; ) {
										out.write(buf, 0, n);
									}
								} finally {
									out.close();
								}
							} finally {
								in.close();
							}
						} finally {
							conn.disconnect();
						}
						// A URL is recorded only after its file has been fully written.
						data.put(url, file.getAbsolutePath());
					} catch (Exception e) {
						error = "下载失败：" + url + " " + e.getMessage();
						break;
					}
				}
				final String err = error;
				// The result is posted to the main looper, so the listener runs on the main
				// thread, and only when it is not null.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onCallback(err == null ? 0 : 1, err == null ? "succ" : err, data);
						}
					}
				});
			}
		}).start();
	}
}
