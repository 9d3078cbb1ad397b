/*
 * Extends the library's QR capture screen so that it shows the host app's own launcher icon in the
 * capture layout, or hides that view when no icon can be loaded. Callers open it through the
 * static start methods, which use startActivityForResult, so the scan result comes back to the
 * caller's onActivityResult under the given request code. The three-argument form first passes a
 * custom view id to CaptureActivity.setPluginView. View ids are looked up by name at run time, so
 * the host package must define the named id.
 */
package com.lanvelor.fnsdk.tool.fnscan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanvelor.fnsdk.qrcode.activity.CaptureActivity;

public class FNCaptureActivity extends CaptureActivity  {

    @Override
    public void onCreate(Bundle icicle) {
        // The icon view is looked up only after super.onCreate, because findViewById finds nothing
        // until a content view exists.
        super.onCreate(icicle);
    
        ImageView ivIcon = (ImageView) this.findViewById(this.getId("fnsdk_zxing_capture_game_icon"));
        Drawable icon = getAppIcon(this);
        if (icon != null) {
            ivIcon.setImageDrawable(icon);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
    }


    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, FNCaptureActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
    
    /**
     * Any Throwable from setPluginView is printed and swallowed, so the scanner still opens with
     * its default view.
     */
    public static void start(Activity activity, int requestCode, int customViewId) {
        try { 
            CaptureActivity.setPluginView(activity, customViewId);
        } catch (Throwable e){
            e.printStackTrace();
        }
        
        Intent intent = new Intent(activity, FNCaptureActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Public with a single View argument, which is the form a layout's android:onClick attribute
     * calls. Finishing without setResult hands the caller RESULT_CANCELED.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Returns null only when the package lookup throws NameNotFoundException, and onCreate then
     * hides the icon view.
     */
    private Drawable getAppIcon(Context context) {
        Drawable icon = null;
        try {
            ApplicationInfo appinfo = getAppInfo(context);
            icon = appinfo.loadIcon(getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    private ApplicationInfo getAppInfo(Context context)
            throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appinfo = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_PERMISSIONS);
        return appinfo;
    }
    
    private int getId(String name) {
        return getId(name, "id");
    }
    
    private int getId(String name, String defType) {
        // getIdentifier returns 0 when this package has no resource with that name and type.
        return getResources().getIdentifier(name, defType, getPackageName());
    }
}
