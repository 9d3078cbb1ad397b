/*
 * Static file helpers for the recording code: turning a URL into a hashed file name, creating
 * folders, appending bytes to a file, reading a whole file into memory, and deleting or testing
 * files. writeFile opens files in append mode, so repeated calls from the record thread grow one
 * PCM file chunk by chunk, and a caller must delete the file to begin again. Errors are caught
 * inside: writes report false, a missing file reads as null, and exceptions are printed or logged.
 */
package com.fenberix.video.sdk.recognition.record;

import com.fenberix.video.sdk.a.a.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RecordFileUtil {

	private static final String TAG = RecordFileUtil.class.getSimpleName();
	/**
	 * Shared by the service and the record thread so both name the same file; it is public and not
	 * final.
	 */
	public static String BD_RECORD_FILENAME = "bd_pcm_data.pcm";

	/**
	 * 根据url获取新的文件名称
	 * 
	 * @param url
	 * @return
	 */
	public static String getNewFileNameByUrl(String url) {

		// A null or empty URL gives an empty name.
		String re = "";
		if (url != null && url.length() != 0) {
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				// getBytes uses the platform default charset.
				md.update(url.getBytes());
				re = bytesToHexString(md.digest());
			} catch (NoSuchAlgorithmException e) {
				// If MD5 is unavailable the name is the decimal hashCode, which can begin with a
				// minus sign.
				re = String.valueOf(url.hashCode());
			}
		}
		return re;
	}

	/** 转化成16进制 */
	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns the signed byte into 0..255, so -1 gives "ff" and 10 gives
			// "a", padded below to "0a"; an MD5 digest yields 32 characters.
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	/**
	 * 创建文件夹
	 * 
	 * @param folderPath
	 */
	public static File createFolder(String folderPath) {
		File folder = new File(folderPath);
		if (!folder.exists()) {
			// The result of mkdirs is not checked; the File is returned whether or not the folder
			// now exists.
			folder.mkdirs();
		}
		return folder;
	}

	/**
	 * 更新文件
	 * 
	 * @param fileDir
	 * @param content
	 * @return
	 */
	public static boolean writeFile(String fileDir, String filename, byte[] content) {
		// The folder is made first because opening a FileOutputStream fails when the parent
		// directory is absent.
		createFolder(fileDir);

		String filePath = fileDir + File.separator + filename;
		return writeFile(filePath, content);
	}

	/**
	 * 更新文件
	 * 
	 * @param filePath
	 * @param content
	 * @return
	 */
	public static boolean writeFile(String filePath, byte[] content) {
		boolean re = false;
		File file = new File(filePath);

		FileOutputStream fos = null;
		try {
			// true opens in append mode, so each call adds content after what is already in the
			// file.
			fos = new FileOutputStream(file, true);
			re = writeFileStream(fos, content);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closeStream accepts null, which covers the case where opening the stream threw.
			closeStream(fos);
		}
		return re;
	}

	private static boolean writeFileStream(FileOutputStream fos, byte[] content) {
		boolean re = false;

		try {
			fos.write(content);
			fos.flush();
			re = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return re;
	}

	/** 关闭流 */
	public static void closeStream(FileOutputStream fos) {
		if (fos != null) {
			try {
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除缓存文件
	 * 
	 * @return
	 */
	public static boolean deleteDownloadFile(String filePath) {
		// A null or empty path and a file that does not exist both count as success; an existing
		// directory returns false because only plain files are deleted.
		boolean re = true;
		if (filePath != null && filePath.length() > 0) {
			re = false;
			File file = new File(filePath);
			if (file.exists()) {
				if (file.isFile()) {
					re = file.delete();
				}
			} else {
				re = true;
			}
		}
		return re;
	}

	public static byte[] readFile(String fileDir, String filename) {
		String filePath = fileDir + File.separator + filename;
		return readFile(filePath);
	}

	/**
	 * 从文件中读取数据
	 * 
	 * @param filePath
	 * @return
	 */
	public static byte[] readFile(String filePath) {
		byte[] datas = null;
		FileInputStream fis = null;
		File file = new File(filePath);
		try {
			if (file.exists()) {
				fis = new FileInputStream(file);
				datas = readFileStream(fis);
			}
		} catch (Exception e) {
			a.a(TAG, "readFilePathEx:" + e.toString());
		} finally {
			closeStream(fis);
		}

		return datas;
	}

	/**
	 * 从数据流中读取数据
	 * 
	 * @param fis
	 * @return
	 */
	public static byte[] readFileStream(FileInputStream fis) {
		byte[] datas = null;
		try {
			// The array is sized from available() and filled with a single read call.
			datas = new byte[fis.available()];
			fis.read(datas);
		} catch (Exception e) {
			a.a(TAG, "readFileStream:" + e.toString());
		}

		return datas;
	}

	/** 关闭流 */
	public static void closeStream(FileInputStream fis) {
		if (fis != null) {
			try {
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The caller owns the returned stream and must close it; null comes back when the file is
	 * missing or cannot be opened.
	 */
	public static FileInputStream readFileInputStream(String filePath) {
		FileInputStream fis = null;
		File file = new File(filePath);
		try {
			if (file.exists()) {
				fis = new FileInputStream(file);
			}
		} catch (Exception e) {
			a.a(TAG, "readFilePathEx:" + e.toString());
		}

		return fis;
	}
	
	/**
	 * Returns true for directories as well as files.
	 */
	public static boolean isExistFile(String filePath) {
		boolean re = false;
		
		if (filePath != null && filePath.length() > 0) {
			File f = new File(filePath);
			if (f.exists()) {
				re = true;
			}
		}
		return re;
	}
}
