/*
 * Screen brightness on a 0-255 scale, as the game passes it. setBrightness sets it for the
 * activity's window only (no system setting is changed, so no permission is needed);
 * getScreenBrightness gives the window's own value while one is set, else the system setting.
 */
package tools;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessTools {

	public static void setBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = brightness / 255f;
		activity.getWindow().setAttributes(lp);
	}

	public static int getScreenBrightness(Activity activity) {
		float own = activity.getWindow().getAttributes().screenBrightness;
		if (own >= 0) {
			return Math.round(own * 255);
		}
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
	}
}
