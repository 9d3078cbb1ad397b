/*
 * Converts a PCM recording to an AMR file off the calling thread: the constructor stores both
 * paths and start() runs pcm2amr. pcm2amr writes six fixed bytes, copies the data read through
 * AmrInputStream, and on success sends callback_speechEndTalk to Unity; failures are only logged.
 */
package com.galvifen.sy4399;

import android.media.AmrInputStream;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import tools.SdkLogger;

public class TransferThread extends Thread {

	private String pcmPath = "", amrPath = "";
	public TransferThread(String _pcmPath, String _amrPath){
		pcmPath = _pcmPath;
		amrPath = _amrPath;
	}

	@Override
	public void run() {
		pcm2amr(pcmPath, amrPath);
	}

	//将语音转化为amr文件
	public void pcm2amr(String pcm_path , String amr_path){
		SdkLogger.log("pcm2amr  pcmPath:"+pcm_path+",amrPath:"+amr_path);
		InputStream inStream = null;
		AmrInputStream aStream = null;
		OutputStream out = null;
		try {
			inStream = new FileInputStream(pcm_path);
			aStream = new AmrInputStream(inStream);

			File file = new File(amr_path);
			file.createNewFile();
			out = new FileOutputStream(file);

			int len;
			byte[] buffer = new byte[1024];
			out.write(35);
			out.write(33);
			out.write(65);
			out.write(77);
			out.write(82);
			out.write(10);

			for(len = aStream.read(buffer); len != -1; len = aStream.read(buffer)) {
				out.write(buffer, 0, len);
			}

			out.close();
			aStream.close();
			// len is always -1 here, since the loop exits only on -1.
			SdkLogger.log("pcmpcm2amr completeed len:"+len);
			UnityUtils.call("callback_speechEndTalk", "");
			return;
		} catch (FileNotFoundException e) {
			SdkLogger.log("pcmpcm2amr  FileNotFoundException1:" + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			SdkLogger.log("pcmpcm2amr  IOException1:" + e.getMessage());
			e.printStackTrace();
		} finally {
			// Runs on every path; streams never created are still null and are skipped.
			closeQuietly(out);
			closeQuietly(aStream);
			closeQuietly(inStream);
		}
	}

	/**
	 * An IOException on close is printed, not thrown, so one failed close does not stop the
	 * others.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
