/*
 * Writes the app's launcher icon to a PNG file and returns its absolute path, or an empty string
 * on failure. The file goes in the external pictures folder when external storage is mounted, and
 * in internal files otherwise. If the file already exists, its path is returned without rewriting
 * it.
 */
package com.lanvelor.fnsdk.share.tencent;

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

    public static String copyIcon(Activity activity, String fileName) {
        String ret = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The same fileName always maps to the same file, so later calls find the copy an
            // earlier call made.
            ret = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + fileName;
        } else {
            ret = activity.getFilesDir() + "/" + fileName;
        }
        LogUtil.i("copy file path: " + ret);

        try {
            File file = new File(ret);
            // An existing file is reused as it is and never refreshed, so a changed app icon is
            // not written again.
            if (file.exists()) {
                LogUtil.i("file exist, cancel copy");
                ret = file.getAbsolutePath();
            } else {
                if (file.getParentFile() != null && !file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // The empty file is created before the icon is fetched, so the failure paths below
                // delete it.
                file.createNewFile();

                Drawable drawable = getAppIcon(activity);
                if (drawable == null) {
                    file.delete();
                    ret = "";
                    LogUtil.e("get icon fail !");
                } else {
                    FileOutputStream fos = new FileOutputStream(file);// 得到文件输出流
                    try {
                        // An icon that is not a BitmapDrawable, such as an adaptive icon, throws
                        // ClassCastException here. The file is then deleted and the outer catch
                        // returns an empty string.
                        Bitmap bit = ((BitmapDrawable) drawable).getBitmap();
                        bit.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    } catch (RuntimeException e) {
                        file.delete();
                        throw e;
                    } finally {
                        // Closes the stream whether or not compression succeeded.
                        fos.close();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = "";
        }

        return ret;
    }

    public static Drawable getAppIcon(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        ApplicationInfo ai;
        Drawable myIcon = null;
        try {
            // If the lookup fails, the error is printed and null is returned, which copyIcon
            // treats as failure.
            ai = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            myIcon = ai.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return myIcon;
    }

}
