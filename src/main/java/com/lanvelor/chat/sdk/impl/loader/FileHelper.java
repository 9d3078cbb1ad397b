package com.lanvelor.chat.sdk.impl.loader;

import android.content.Context;

import com.lanvelor.chat.sdk.impl.util.FileUtil;

public class FileHelper {

	private static FileHelper instance = new FileHelper();

	private FileHelper() {

	}

	public static FileHelper getInstance() {
		return instance;
	}

	public String readFile(Context context, String path) {
		String str = "";
		try {
			str = FileUtil.readFile(context, path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	public boolean fileExists(String path) {
		boolean b = false;
		try {
			b = FileUtil.fileExists(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

}
