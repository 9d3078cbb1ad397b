/*
 * Static helpers for the game's file work: finding and creating storage folders under the package
 * name, MD5 hex digests, zip and gzip extraction with progress callbacks, APK install, and loading
 * and saving images. getPkgPath and getDefaultVersionPath build on getResourceDir, which creates
 * its folder on first use. getPkgFd keeps one open stream in a static field across calls so the
 * descriptor it returns stays usable. md5DigestOf, unzipStreamTo and gunzipStreamTo all report
 * progress through ProgressListener.
 */
package com.dalralor.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.dalralor.x1.GameInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.cocos2dx.lib.Cocos2dxHelper;

public class FileUtil {
	/**
	 * Lookup table indexed by a 4-bit value from 0 to 15.
	 */
	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    /**
     * Opened lazily by getPkgFd and kept open between calls, so repeat calls reuse the same
     * descriptor.
     */
    private static FileInputStream mPkgStream;

    /**
     * mkdirs also creates missing parents; its result is ignored, so an existing folder or a
     * failed create both pass silently.
     */
    public static void ensurePath(String path)
    {
        File dir = new File(path);
        dir.mkdirs();
    }

    public static boolean isSDCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getResourceDir()
    {
        String packageName = GameInfo.getPackageName();
        File dirFile;
        // When external storage is not mounted, the same relative layout is built under the
        // download cache folder instead.
        if(isSDCardMounted()) {
            dirFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + packageName + "/files");
        }
        else {
            dirFile = new File(Environment.getDownloadCacheDirectory() + "/Android/data/" + packageName + "/files");
        }
        // The folder is created on demand so callers can write into the returned path at once.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile.getAbsolutePath();
    }
    
    public static String callGetResourceDir()
    {
    	// The trailing slash lets callers append a bare file name directly.
    	return getResourceDir() + "/";
    }
    
    public static String getObbDir()
    {
        String packageName = GameInfo.getPackageName();
        File dirFile;
        if(isSDCardMounted()) {
            dirFile = new File(Environment.getExternalStorageDirectory() + "/Android/obb/" + packageName);
        }
        else {
            dirFile = new File(Environment.getDownloadCacheDirectory() + "/Android/obb/" + packageName);
        }
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile.getAbsolutePath();
    }

    public static String getPkgPath()
    {
        return getResourceDir() + "/a1.xpkg";
    }

    public static String getListFileName()
    {
   		String list_name = "";
   		String[] namesString;
   		try {
   			// Scans only top-level asset names and keeps the first one that starts with "version_"
   			// and ends with ".list", e.g. "version_12.list"; the result stays empty when none
   			// matches or the listing throws.
   			namesString= GameInfo.getCurrentActivity().getAssets().list("");
   			for (String  s:namesString){
   				Log.d("lkb","file:"+s);
   				if(s.endsWith(".list")&&s.startsWith("version_")){
   					Log.d("lkb","list_name:"+s);
   					list_name = s;
   					break;
   				}
   			}
   		} catch (IOException e) {
   			e.printStackTrace();
   		}
   		return list_name;
    }
    
    public static String getDefaultVersionPath()
    {
        // If no list file is found, this yields the resource folder followed by a bare slash.
        return getResourceDir() + "/" + getListFileName();
    }

    public static FileDescriptor getPkgFd()
    {
        FileDescriptor fd = null;
        try
        {
            // On FileNotFoundException the field stays null and null is returned, so the next call
            // tries to open again.
            if(mPkgStream == null) {
                mPkgStream = new FileInputStream(getPkgPath());
            }
            fd = mPkgStream.getFD();
        } catch (FileNotFoundException e) {

        } catch (IOException e) {
            // A failing getFD drops the cached stream so a later call opens a new one.
            mPkgStream = null;
        }
        return fd;
    }

	/**
	 * Writes each byte as two lowercase hex characters, high nibble first; the masks undo sign
	 * extension, e.g. byte 0xA7 gives index 10 for 'a', then 7 for '7', so the output is "a7". An
	 * empty array gives "".
	 */
	public static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0x0f]);
		}
		return sb.toString();
	}

	/**
	 * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
	 * charset; any exception, including a null argument, yields "".
	 */
	public static String stringMD5(String string) {
        // 创建一个提供信息摘要算法的对象，初始化为md5算法对象 
    	String result = "";
    	try 
        {  
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");  
            // 计算后获得字节数组,这就是那128位了 
            byte[] bytes = string.getBytes();  
            messageDigest.update(bytes);  
            bytes = messageDigest.digest();  
            result = toHexString(bytes);  
        }
        catch (Exception e)
        {  
        	return result;
        }
    	return result;
	}
	
	public interface ProgressListener {
		void onProgressUpdate(long current, long total);
	}

	/**
	 * Streams the file in 64 KiB reads through a 128 KiB buffered stream; the file length is read
	 * only when a listener is given, because only progress needs it. Any failure returns "".
	 */
	public static String md5DigestOf(String filepath,  ProgressListener progress)
	{
		byte[] buffer = new byte[64*1024];
		String result = "";
		InputStream fis;
		try
		{
			long current = 0;
			long total = 0;
            if(progress != null) {
                total = new File(filepath).length();
            }
			fis = new BufferedInputStream(new FileInputStream(filepath), 128*1024);
	        MessageDigest md5 = MessageDigest.getInstance("MD5");
	        int numRead;
	        // A read into a non-empty buffer returns at least one byte or -1 at end, so the test
	        // for more than zero stops only at end of file.
	        while ((numRead = fis.read(buffer)) > 0) {
	            md5.update(buffer, 0, numRead);
				current += numRead;
                if(progress != null) {
				    progress.onProgressUpdate(current, total);
                }
	        }
	        fis.close();
	        // The read buffer variable is reused to hold the 16-byte digest.
	        buffer = md5.digest();
			result = toHexString(buffer);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns false only when an IOException stops extraction; skipped entries still leave the
	 * result true. Entries are written under unzipTo, and a file entry's parent folder must
	 * already exist, for example from an earlier directory entry, or the IOException ends the
	 * whole run.
	 */
	public static boolean unzipStreamTo(InputStream inputStream, String unzipTo, ProgressListener progress)
	{
        byte[] buffer = new byte[128*1024];
        boolean result = true;
		
        ZipInputStream zip = new ZipInputStream(inputStream);
        try
        {
            // Canonical paths resolve ".." and symbolic links, so an entry such as "../x" ends up
            // outside basePath and fails the check below.
            String basePath = new File(unzipTo).getCanonicalPath();
            ZipEntry ze = zip.getNextEntry();
            while (ze != null)
            {
                String filename = ze.getName();
                File fullname = new File(unzipTo+ File.separator +filename);
                
                // skip entries that would be written outside the target directory
                String entryPath = fullname.getCanonicalPath();
                // Appending the separator stops a sibling such as "/data/out2" from passing as
                // inside "/data/out".
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator))
                {
                    ze = zip.getNextEntry();
                    continue;
                }

                if(!ze.isDirectory())
                {
                	// Entries over 4 MiB get a 1 MiB write buffer, others 128 KiB; a size of -1,
                	// meaning unknown, picks the smaller one.
                	OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(fullname), ze.getSize() > 4*1024*1024 ? 1024*1024 : 128*1024);
                	try {
                	long current = 0;
                	// Can be -1 when the entry header carries no size, so listeners must allow for
                	// an unknown total.
                	long total = ze.getSize();
                	int count = -1;
                	while((count = zip.read(buffer)) != -1)
                	{
                		outputStream.write(buffer, 0, count);
    					current += count;
                		if(progress != null) {
                			progress.onProgressUpdate(current, total);
                		}
                	}
                	} finally {
                		outputStream.close();
                	}
                }
                else
                {
                	fullname.mkdirs();
                }
                ze = zip.getNextEntry();
            }
            zip.close();
        } catch (IOException e) {
        	result = false;
        	e.printStackTrace();
        	try {
        		zip.close();
        	} catch (IOException ignored) {
        	}
        }
        return result;
    }

    /**
     * Inflates the whole gzip stream into outputStream and returns true only on reaching its end.
     * Neither stream is closed here, so the caller owns both. Progress is sent with a total of 0
     * because the inflated size is not known in advance.
     */
    public static boolean gunzipStreamTo(InputStream inputStream, OutputStream outputStream, ProgressListener progress)
    {
        boolean result = false;
        try
        {
            GZIPInputStream zip = new GZIPInputStream(inputStream);

            byte[] buf = new byte[512*1024];

            int current = 0;
            int count = -1;
            while((count = zip.read(buf)) != -1)
            {
                outputStream.write(buf, 0, count);
                current += count;
                if(progress != null) {
                    progress.onProgressUpdate(current, 0);
                }
            }

            result = true;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public static void installApk(String apkLocalPath)
    {
   	    Intent intent = new Intent(Intent.ACTION_VIEW);
   	    // NEW_TASK lets the package installer screen start as its own task.
   	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
   	    intent.setDataAndType(Uri.fromFile(new File(apkLocalPath)), "application/vnd.android.package-archive");
   	    GameInfo.getCurrentActivity().startActivity(intent);
    }

    public static void deleteFile(String filepath)
    {
        File file = new File(filepath);
        file.delete();
    }
    
    public static boolean isAssetsFileExist(AssetManager assets, String filename) 
    {
        try 
        {
            // A successful open means the asset exists; a missing asset throws IOException and
            // gives false.
            InputStream stream = assets.open(filename);
            if( stream != null )
            {
            	stream.close();
            	return true;
            }
        } 
        catch (IOException e)
        {
			e.printStackTrace();
		}
        return false;
    }
    
    /**
     * Returns free external storage in whole MiB, e.g. 1,000,000 free blocks of 4096 bytes give
     * 4,096,000,000 bytes, which is 3906 MiB after the two integer divisions; the product is
     * formed in long.
     */
    public static long getSdcardFreeSpace() {
        File sdcardDir = Environment.getExternalStorageDirectory() ;

        StatFs sf = new StatFs(sdcardDir.getPath()) ;

        long blockSize = sf.getBlockSize();

        long availCount = sf.getAvailableBlocks();

        return availCount*blockSize/1024/1024;
    }
    
    public static Drawable getDrawableFromAsset(Context context, String strName) {
		AssetManager assetManager = context.getAssets();
		Drawable drawable = null;
		// Returns null when the asset cannot be opened.
		try {
			InputStream inputStream = assetManager.open(strName);
			drawable = BitmapDrawable.createFromStream(inputStream, strName);
			inputStream.close();
		} catch (IOException e) {
		}
		return drawable;
	}
    
    public static boolean isFileExist(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}
    
	public static Bitmap base64ToBitmap(String bytes)
	{
		// BitmapFactory returns null when the decoded bytes are not an image.
		byte[] data = Base64.decode(bytes, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static void saveImageToGallery(String path, String name,
			String description) {
		try {
			// Adds the image to the system media store, then broadcasts a media scan so gallery
			// apps see the file; the broadcast is sent even when the insert failed.
			MediaStore.Images.Media.insertImage(GameInfo.getCurrentActivity()
					.getContentResolver(), path, name, description);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		GameInfo.getCurrentActivity().sendBroadcast(
				new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
						.fromFile(new File(path))));
	}
	
	/**
	 * Writes the bitmap as a quality-100 JPEG named name.jpg in the Cocos2d-x writable folder,
	 * replacing an existing file. Returns the File only when compression succeeds, and null for a
	 * null bitmap or any write failure.
	 */
	public static File saveImageToFile(Bitmap bm, String name) {
		if (bm != null) {
			String filePath = Cocos2dxHelper.getCocos2dxWritablePath() + "/"
					+ name + ".jpg";
			File myCaptureFile = new File(filePath);
			if (!myCaptureFile.exists()) {
				try {
					myCaptureFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				FileOutputStream out = new FileOutputStream(myCaptureFile);
				if (bm.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
					out.flush();
					out.close();
					return myCaptureFile;
				}
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
