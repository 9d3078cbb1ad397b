/*
 * Copies the host application's icon into a PNG file and returns its path, for share code that
 * needs an image on disk. copyIcon uses the app's external pictures directory when external
 * storage is mounted and the internal files directory otherwise. An existing file is reused as is;
 * otherwise the icon from getAppIcon is written to it, and any failure yields an empty string.
 */
package com.lanvelor.fnsdk.share.wechat;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.lanvelor.fnsdk.core.LogUtil;

import java.io.File;
import java.io.FileOutputStream;

public class ShareUtils {
    /**
     * 将AppIcon保存为文件，返回文件路径，失败返回空串
     */
    public static String copyIcon(Activity context, String targetPath)
    {
        String path = "";
        // Is sdCard still available ?
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + targetPath;
        } else {
            path = context.getFilesDir() + "/" + targetPath;
        }
        
        LogUtil.i("copy file path: " + path);

        try{
            File file =  new File(path);
            //存在文件
            if (file.exists()) {
                LogUtil.i("file exist, cancel copy");
                // An existing file is returned whatever its content.
                return file.getAbsolutePath();
            } else {
                // 不存在文件，将应用图标写入该文件
                if (null != file.getParentFile() && !file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // The file is created before the icon is fetched, and removed again when
                // the icon lookup returns null.
                file.createNewFile();
                Drawable icon = getAppIcon(context);
                if (icon == null) {
                	LogUtil.e("get icon fail !");
                	file.delete();
                	return "";
                }
                
                FileOutputStream fos = new FileOutputStream(file);
                boolean written = false;
                try {
                    // 转换成bitmap，重新输出成png
                    Bitmap bm = ((BitmapDrawable) icon).getBitmap();
                    bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    written = true;
                } finally {
                    fos.close();
                    if (!written) {
                        file.delete();
                    }
                }
            }
        } catch(Exception ex) {
        	ex.printStackTrace();
        	return "";
        }

        // This branch returns the path as built, while the existing-file branch returns
        // getAbsolutePath.
        return path;
    }
    
    /**
     * 获得应用信息，用于获取应用图标
     */
    public static Drawable getAppIcon(Activity activity)
    {
        PackageManager pm = activity.getPackageManager();
        ApplicationInfo appInfo = null;
        Drawable icon = null;
        try {
            // If the package is not found, the error is printed and null is returned.
            appInfo = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            icon = appInfo.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }
}
