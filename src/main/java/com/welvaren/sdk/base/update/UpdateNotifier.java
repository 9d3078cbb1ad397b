/*
 * Posts a system notification saying the background update download has finished and will be
 * installed at the next login. It needs only the Context given to the constructor, and it does
 * nothing when the notification service is unavailable.
 */
package com.welvaren.sdk.base.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 后台下载完成的通知
 */
class UpdateNotifier {

	private static final String CHANNEL = "update";
	final Context context;

	UpdateNotifier(Context context) {
		this.context = context;
	}

	void onDownloadFinished() {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null) {
			return;
		}
		Notification.Builder builder;
		// From API 26 a notification must name an existing channel, so the channel is created
		// first, and creating it again with the same id is allowed.
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "更新", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setContentTitle("更新下载完毕")
				.setContentText("将在下次登录完成安装");
		// The id is fixed (the channel name's hash), so each later call replaces the earlier
		// notification instead of adding another.
		nm.notify(CHANNEL.hashCode(), builder.build());
	}
}
