/*
 * init must run first: it stores the application context and the display's width, height and
 * density in statics. Without init, dp conversion uses density 1 and asset loading returns null.
 * Drawables are read from assets by path, become nine-patch where the bitmap carries a chunk, and
 * can be combined into state lists that pick a pressed, selected or normal look.
 */
package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;

import com.welvaren.sdk.base.util.SdkLog;

import java.io.InputStream;

/** Screen sizes, dp conversion and drawables loaded from the SDK's assets by name. */
public class UiHelper {
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Stays 1 until init runs, so before that dpToPx returns dp rounded to whole pixels.
     */
    private static float density = 1f;
    private static Context appContext;

    public static void init(Context context) {
        // The application context is kept so the statics do not hold an Activity. The given
        // context is used only when it has no application context.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5 px, and 10 dp at density 2.75 gives 28 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Same as dpToPx, as is toPx below.
     */
    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int toPx(int dp) {
        return dpToPx(dp);
    }

    public static Drawable loadDrawable(String asset) {
        return loadAssetDrawable(asset);
    }

    /** A drawable from assets; a ".9.png" keeps its stretchable areas. Null where the asset is missing. */
    public static Drawable loadAssetDrawable(String asset) {
        // Also returns null when init has not run or the name is null.
        if (appContext == null || asset == null) {
            return null;
        }
        try {
            InputStream in = appContext.getAssets().open(asset);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null) {
                return null;
            }
            byte[] chunk = bitmap.getNinePatchChunk();
            // Only bitmaps decoded with a nine-patch chunk become a NinePatchDrawable, with empty
            // padding; all others become a plain BitmapDrawable.
            if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
                return new NinePatchDrawable(appContext.getResources(), bitmap, chunk, new Rect(), asset);
            }
            return new BitmapDrawable(appContext.getResources(), bitmap);
        } catch (Exception e) {
            SdkLog.logError("UiHelper", "asset not found: " + asset);
            return null;
        }
    }

    public static Drawable loadPressedDrawable(String normal, String pressed) {
        return createPressedDrawable(loadAssetDrawable(normal), loadAssetDrawable(pressed));
    }

    public static ColorStateList createColorStateList(int normal, int pressed) {
        // A state list takes the first matching set, so pressed and selected come before the empty
        // set, which matches every state. Pressed or selected gives the pressed colour; anything
        // else gives the normal one.
        return new ColorStateList(
                new int[][] { { android.R.attr.state_pressed }, { android.R.attr.state_selected }, {} },
                new int[] { pressed, pressed, normal });
    }

    public static StateListDrawable createPressedDrawable(Drawable normal, Drawable pressed) {
        StateListDrawable d = new StateListDrawable();
        // The pressed state must be added before the catch-all empty set, or it would never be
        // picked.
        d.addState(new int[] { android.R.attr.state_pressed }, pressed);
        d.addState(new int[] {}, normal);
        return d;
    }

    public static StateListDrawable createStateDrawable(Drawable normal, Drawable pressed) {
        return createPressedDrawable(normal, pressed);
    }

    public static StateListDrawable createStateDrawable(Drawable normal, Drawable pressed, Drawable selected) {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[] { android.R.attr.state_pressed }, pressed);
        d.addState(new int[] { android.R.attr.state_selected }, selected);
        d.addState(new int[] {}, normal);
        return d;
    }
}
