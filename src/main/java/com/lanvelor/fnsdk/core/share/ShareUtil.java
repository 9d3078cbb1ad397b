/*
 * Bitmap helpers for sharing: find a target's icon among the app's drawables, and decode a
 * size-limited thumbnail from a file.
 */
package com.lanvelor.fnsdk.core.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 分享用图片工具
 */
public class ShareUtil {

    /**
     * 分享平台图标：应用内名为 fnsdk_share_[shareTo] 的 drawable，没有时返回 null
     */
    public static Bitmap getShareIcon(Activity activity, String shareTo) {
        if (activity == null || shareTo == null) {
            return null;
        }
        // getIdentifier returns 0 when no drawable has that name, for example "fnsdk_share_abc".
        int id = activity.getResources().getIdentifier("fnsdk_share_" + shareTo, "drawable",
                activity.getPackageName());
        if (id == 0) {
            return null;
        }
        return BitmapFactory.decodeResource(activity.getResources(), id);
    }

    /**
     * 读取图片缩略图，缩放到不超过 width x height；crop 为 true 时按比例铺满后居中裁剪成 width x height
     */
    public static Bitmap extractThumbNail(Context context, String path, int height, int width, boolean crop) {
        if (path == null || height <= 0 || width <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions; a file that cannot be decoded reports no size
        // and returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        double scaleW = options.outWidth * 1.0 / width;
        double scaleH = options.outHeight * 1.0 / height;
        // Fitting uses the larger ratio so both sides fit inside the box, and cropping uses the
        // smaller ratio so both sides cover it: 1000x500 into 200x200 gives scale 5 to fit and 2.5
        // to crop.
        double scale = crop ? Math.min(scaleW, scaleH) : Math.max(scaleW, scaleH);
        options.inJustDecodeBounds = false;
        // Subsampling only shrinks by a whole factor (5 or 2 here), so the decoded size is
        // approximate and the exact size comes from the scaling step below.
        options.inSampleSize = scale > 1 ? (int) scale : 1;
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        if (bm == null) {
            return null;
        }
        // scaleW*width equals the original width, so this is original/scale: fitting gives 200x100
        // and cropping 400x200.
        int newW = (int) Math.max(1, Math.round(scaleW * width / scale));
        int newH = (int) Math.max(1, Math.round(scaleH * height / scale));
        // An image already within the box keeps its decoded size and is never enlarged.
        if (scale <= 1) {
            newW = bm.getWidth();
            newH = bm.getHeight();
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bm, newW, newH, true);
        // The intermediate bitmap is recycled only when scaling produced a new one.
        if (scaled != bm) {
            bm.recycle();
        }
        if (crop && (scaled.getWidth() > width || scaled.getHeight() > height)) {
            // Cropping centres the box: 400x200 starts at x=100, y=0 and yields 200x200.
            int x = Math.max(0, (scaled.getWidth() - width) / 2);
            int y = Math.max(0, (scaled.getHeight() - height) / 2);
            Bitmap cropped = Bitmap.createBitmap(scaled, x, y, Math.min(width, scaled.getWidth()),
                    Math.min(height, scaled.getHeight()));
            if (cropped != scaled) {
                scaled.recycle();
            }
            return cropped;
        }
        return scaled;
    }
}
