/*
 * File and display helpers for updates. The final and temporary APK paths both sit at the root of
 * external storage, named by a hash of clientId and downloadUrl. installUpdate turns the temp file
 * into the final APK and opens the system installer. Two formatters render sizes and durations.
 */
package com.welvaren.sdk.base.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.welvaren.sdk.CryptUtil;
import com.welvaren.sdk.PackJNI;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateUtils {
	public static String formatSize(long size) {
		// Sizes use 1024-based units from whole kilobytes: 500 gives "500B", 2048 gives "2KB",
		// 5,000,000 gives 4882 KB and then "4.77MB", and exactly 1024 KB stays "1024KB".
		int realSize = (int) (size / 1024);
		String result = "" + size + "B";

		if (realSize > 1024) {
			result = String.format("%.2fMB", (realSize / 1024f));
		} else if (realSize > 0) {
			result = "" + realSize + "KB";
		}

		return result;
	}

	public static String buildFileKey(UpdateInfo updateInfo) {
		String fileKey = updateInfo.clientId + "_" + updateInfo.downloadUrl;
		return CryptUtil.hash(fileKey);
	}
	
	public static void installUpdate(Context context, UpdateInfo updateInfo) {
		if (updateInfo == null) {
			return;
		}
		
		File apkFile = new File(UpdateUtils.getTempApkFilePath(updateInfo));
		File newFile = new File(UpdateUtils.getApkFilePath(updateInfo));
		// With a patch, PackJNI.pack receives currApkPatch, the final path and the temp path;
		// otherwise the temp file is renamed to the final path.
		if (updateInfo.hasPatch) {
			// 存在补丁，使用补丁生成新文件
			PackJNI unpack = new PackJNI();
			unpack.pack(updateInfo.currApkPatch, newFile.getAbsolutePath(), apkFile.getAbsolutePath());
		} else {
			apkFile.renameTo(newFile);
		}
		
		File destApk = new File(UpdateUtils.getApkFilePath(updateInfo));

		if (!destApk.exists()) {
			Toast.makeText(context, "1", 1000).show();
			return;
		} else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The new-task flag is needed because the context need not be an Activity;
				// exceptions from starting the installer are only printed.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.parse("file://" + destApk.toString()), "application/vnd.android.package-archive");
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String formatDuration(long millis) {
		// All seconds go into the seconds field, and the lenient parser rolls them over: 125000 ms
		// gives "00:02:05", while times past a day wrap, so 90061000 ms gives "01:01:01".
		String ms = "00:00:" + (int) (millis / 1000);
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		Date date = null;
		try {
			date = df.parse(ms);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return df.format(date);
	}

	public static String getApkFilePath(UpdateInfo updateInfo) {
		String apkFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UpdateUtils.buildFileKey(updateInfo) + ".apk";

		return apkFilePath;
	}

	public static String getTempApkFilePath(UpdateInfo updateInfo) {
		String apkFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UpdateUtils.buildFileKey(updateInfo) + ".apk.temp";
		return apkFilePath;
	}
}
