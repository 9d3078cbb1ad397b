/*
 * Bridges a location SDK into the adapter's string-named function calls: invoke recognises three
 * names and runs each on the UI thread, to start updates, stop them, or set a status listener.
 * init creates the TencentLocationManager. requestLocation builds a request from the caller's
 * params and registers one shared TencentLocationListener, which turns fixes into SsjjFNParams for
 * the listener saved at that time and forwards status changes to a separately saved listener. The
 * hasAddListener flag keeps registration and removal paired, and registering, init and exit each
 * first clear any live registration. Most other adapter overrides are empty.
 */
package com.lanvelor.fnsdk.tool.tencent_location;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;

import java.util.ArrayList;
import java.util.List;

public class FNToolAdapter extends SsjjFNAdapter
{
	private Activity mActivity;
	/**
	 * Holds the uid passed to logLoginFinish; stays "0" until then.
	 */
	private String   mUid	  = "0";

	/**
	 * invoke compares these case-insensitively, so a caller's different capitalisation is still
	 * handled; isSurportFunc passes the same three names to isIn.
	 */
	private static String FUNC_registerLocationListener   = "tenloc_registerLocationListener";
	private static String FUNC_unregisterLocationListener = "tenloc_unregisterLocationListener";
	private static String FUNC_setLocationStatusListener  = "tenloc_setLocationStatusListener";

	/**
	 * Assigned only in initPlugin, which runs later on the UI thread; a register request that runs
	 * before it hits a null manager, and the resulting exception is caught in requestLocation and
	 * reported to the caller as code 1.
	 */
	private TencentLocationManager mLocationManager;
	
	@Override
	public boolean isSurportFunc(String funcName)
	{
		return isIn(
				funcName,
				FUNC_registerLocationListener,
				FUNC_unregisterLocationListener,
				FUNC_setLocationStatusListener);
	}

	@Override
	public void init(Activity activity, SsjjFNInitListener initListener)
	{
		LogUtil.i("tool: init -> " + FNToolConfig.fn_pluginTag);
		mActivity = activity;
		// Returns at once and the manager is created later on the UI thread; initListener is not
		// called here, and an exception from initPlugin is only printed.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run()
			{
				mActivity = activity;
				long t = System.currentTimeMillis();
				try {
					initPlugin(activity);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				LogUtil.i("initPlugin -> " + (System.currentTimeMillis() - t)
						+ "ms");
			}
		});
	}

	private void initPlugin(Activity activity)
	{
		// With a null listener this is silent; it detaches mTencentLocationListener from the
		// current manager only when a registration is live, so a repeated init does not leave the
		// old manager delivering to it.
		removeLocation(activity, null, null);


		mLocationManager = TencentLocationManager.getInstance(activity);
	}

	@Override
	public boolean invoke(final Activity activity, String funcName,
			final SsjjFNParams params, final SsjjFNListener listener)
	{
		boolean ret = false;
		// Each recognised name posts its work to the UI thread and returns true straight away, so
		// results always arrive later through the listener; an unrecognised name returns false
		// with no callback.
		if (FUNC_registerLocationListener.equalsIgnoreCase(funcName))
		{
			ret = true;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					requestLocation(activity, params, listener);
				}
			});
		}
		else if (FUNC_unregisterLocationListener.equalsIgnoreCase(funcName))
		{
			ret = true;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					removeLocation(activity, params, listener);
				}
			});
		}
		else if (FUNC_setLocationStatusListener.equalsIgnoreCase(funcName))
		{
			ret = true;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					setLocationStatusListener(activity, params, listener);
				}
			});
		}
		return ret;
	}

	/**
	 * The change listener gets fixes and registration errors, is replaced on every register call
	 * and cleared on removal; the status listener is set only by setLocationStatusListener and
	 * removeLocation never clears it.
	 */
	private SsjjFNListener mLocationChangeListener = null;
	private SsjjFNListener mLocationStatusListener = null;

	private void setLocationStatusListener(Activity activity,
			SsjjFNParams params, SsjjFNListener listener)
	{
		// A null listener switches status forwarding off; activity and params are not used.
		mLocationStatusListener = listener;
	}

	private void requestLocation(Activity activity, final SsjjFNParams params,
			final SsjjFNListener listener)
	{
		try {
			// Clears any live registration first, so the hasAddListener test below normally passes
			// and each register call restarts updates with fresh options and the new listener.
			removeLocation(activity, null, null);

			mLocationChangeListener = listener;

			if (!hasAddListener) {
				TencentLocationRequest request = TencentLocationRequest.create();
				// Each option is applied only when its value is present and not blank, otherwise
				// the request keeps its default. A value that does not parse, such as interval
				// "5s" or level "high", throws NumberFormatException, which the catch below
				// reports as code 1 before anything is registered.
				String iv = params.get("interval");
				if (iv != null && iv.trim().length() > 0)
				{
					request.setInterval(Long.valueOf(iv));
				}
				
				iv = params.get("level");
				if (iv != null && iv.trim().length() > 0)
				{
					request.setRequestLevel(Integer.valueOf(iv));
				}
				
				iv = params.get("allowCache");
				if (iv != null && iv.trim().length() > 0)
				{
					// Boolean.valueOf yields true only for "true" in any case; "yes" or "1" give
					// false without an error.
					request.setAllowCache(Boolean.valueOf(iv));
				}
				
				iv = params.get("qq");
				if (iv != null && iv.trim().length() > 0)
				{
					request.setQQ(iv);
				}
				
				iv = params.get("allowDirection");
				if (iv != null && iv.trim().length() > 0)
				{
					request.setAllowDirection(Boolean.valueOf(iv));
				}
				
				iv = params.get("phoneNumber");
				if (iv != null && iv.trim().length() > 0)
				{
					request.setPhoneNumber(iv);
				}
				
				// Code 0 means accepted, and only then is the flag set, so removeLocation never
				// calls removeUpdates for a listener that was not added. Codes 1, 2 and 3 get
				// their own messages; any other non-zero code keeps the generic failure text.
				int code = mLocationManager.requestLocationUpdates(request, mTencentLocationListener);
				if(code == 0) {
					hasAddListener = true;
				} else {
					if(mLocationChangeListener != null) {
						String m = "注册位置监听器失败";
						if(code == 1) {
							m = "设备缺少使用腾讯定位SDK需要的基本条件";
						} else if(code == 2) {
							m = "配置的 key 不正确";
						} else if(code == 3) {
							m = "自动加载libtencentloc.so失败";
						}
						// The failure goes to the listener with code 1 and empty data;
						// mLocationChangeListener stays set even though nothing was registered.
						mLocationChangeListener.onCallback(1, m, new SsjjFNParams());
					}
				}
			}
			else {
				// Reached only if removeUpdates threw inside the removeLocation call above, which
				// leaves hasAddListener true.
				LogUtil.e("cancel, has reg");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (listener != null)
				listener.onCallback(1, "" + e.getMessage(), new SsjjFNParams());
		}
	}

	/**
	 * True exactly while mTencentLocationListener is registered with mLocationManager: set after a
	 * code 0 registration, cleared right after removeUpdates returns.
	 */
	private boolean hasAddListener = false;

	/**
	 * Called with a listener only by the unregister function, which then gets code 0 and "unreg
	 * Succ" even when nothing was registered; register, init and exit call it with null and get no
	 * callback. The activity argument is never read, so exit can pass null.
	 */
	private void removeLocation(Activity activity, SsjjFNParams params,
			SsjjFNListener listener)
	{
		try {
			if (hasAddListener) {
				mLocationManager.removeUpdates(mTencentLocationListener);
				hasAddListener = false;
				mLocationChangeListener = null;
			}

			if (listener != null)
				listener.onCallback(0, "unreg Succ", new SsjjFNParams());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * One instance is kept so the same object is passed to requestLocationUpdates and
	 * removeUpdates; its callbacks read the two listener fields at call time, so a listener change
	 * takes effect on the next update.
	 */
	private TencentLocationListener mTencentLocationListener = new TencentLocationListener() {
		@Override
		public void onStatusUpdate(String name, int status, String desc)
		{
			LogUtil.i("onStatusUpdate name = " + name + ", status = " + status
					+ ", desc = " + desc);
			if (mLocationStatusListener != null) {
				SsjjFNParams data = new SsjjFNParams();
				data.add("name", name);
				data.add("status", "" + status);
				data.add("desc", desc);
				// The status code is sent as text, e.g. 1 becomes "1"; the result code is always 0
				// and desc doubles as the message.
				mLocationStatusListener.onCallback(0, "" + desc, data);
			}
		}

		@Override
		public void onLocationChanged(TencentLocation location, int error,
				String reason)
		{
			LogUtil.i("onLocationChanged location = " + location + ", error = "
					+ error + ", reason = " + reason);
			// error 0 is a fix, converted and passed on with code 0 and the reason as message; any
			// other value gives code 1 with message "(error), reason", e.g. error 404 and reason
			// "x" give "(404), x".
			if (error == 0) {
				LogUtil.i("定位成功");

				// Conversion happens even when no change listener is set.
				SsjjFNParams data = toParamData(location);
				if (mLocationChangeListener != null) {
					mLocationChangeListener.onCallback(0, "" + reason, data);
				}
			}
			else {
				LogUtil.i("定位失败");
				if (mLocationChangeListener != null) {
					mLocationChangeListener.onCallback(1, "(" + error + "), "
							+ reason, new SsjjFNParams());
				}
			}
		}
	};

	/**
	 * Copies the fix into a flat string map, turning numbers into text by concatenation, e.g.
	 * latitude 39.9 becomes "39.9", while string getters are stored as returned. Each point of
	 * interest becomes its own SsjjFNParams in a list under "poiList"; when getPoiList returns
	 * null the list is empty, so that key is always present.
	 */
	private SsjjFNParams toParamData(TencentLocation loc)
	{
		SsjjFNParams params = new SsjjFNParams();
		params.add("name", loc.getName());
		params.add("address", loc.getAddress());
		params.add("latitude", "" + loc.getLatitude());
		params.add("longitude", "" + loc.getLongitude());
		params.add("altitude", "" + loc.getAltitude());
		params.add("accuracy", "" + loc.getAccuracy());
		params.add("cityCode", loc.getCityCode());
		params.add("areaStat", "" + loc.getAreaStat());
		params.add("nation", loc.getNation());
		params.add("province", loc.getProvince());
		params.add("city", loc.getCity());
		params.add("district", loc.getDistrict());
		params.add("street", loc.getStreet());
		params.add("streetNo", loc.getStreetNo());
		params.add("town", loc.getTown());
		params.add("village", loc.getVillage());
		params.add("time", "" + loc.getTime());
		params.add("elapsedRealtime", "" + loc.getElapsedRealtime());
		params.add("provider", loc.getProvider());
		params.add("speed", "" + loc.getSpeed());
		params.add("bearing", "" + loc.getBearing());
		params.add("rssi", "" + loc.getRssi());
		params.add("isMockGps", "" + loc.isMockGps());
		params.add("coordinateType", "" + loc.getCoordinateType());

		List<SsjjFNParams> poiList = new ArrayList<SsjjFNParams>();
		List<TencentPoi> list = loc.getPoiList();
		if (list != null) {
			for (TencentPoi t : list) {
				SsjjFNParams p = new SsjjFNParams();
				p.add("address", t.getAddress());
				p.add("catalog", t.getCatalog());
				p.add("direction", t.getDirection());
				p.add("name", t.getName());
				p.add("uid", t.getUid());
				p.add("distance", "" + t.getDistance());
				p.add("latitude", "" + t.getLatitude());
				p.add("longitude", "" + t.getLongitude());
				poiList.add(p);
			}
		}
		params.addObj("poiList", poiList);
		return params;
	}

	@Override
	public void exit(SsjjFNExitListener listener)
	{
		LogUtil.i("tool: exit");
		// Stops location updates; the exit listener is not called and the status listener is kept.
		removeLocation(null, null, null);
	}

	@Override
	public void logLoginFinish(String uid)
	{
		mUid = uid;
		LogUtil.i("tool: logLoginFinish(" + uid + ")");
	}

	@Override
	public void login(Activity activity)
	{
		mActivity = activity;
	}

	@Override
	public void setOauthData(Activity activity, String data)
	{

	}

	@Override
	public void pay(Activity activity, SsjjFNProduct productInfo,
			SsjjFNPayListener listener)
	{

	}

	@Override
	public void logout(Activity activity)
	{

	}

	@Override
	public void logCreateRole(String roleId, String roleName,
			String serverId, String serverName)
	{

	}

	@Override
	public void logSelectServer(String roleLevel, String userName,
			String serverId)
	{

	}

	@Override
	public void logRoleLevel(String roleLevel, String serverId)
	{

	}

	@Override
	public void logEnterGame(String roleId, String roleName, String roleLevel,
			String serverId, String serverName)
	{

	}

	@Override
	public void setUserListener(SsjjFNUserListener listener)
	{

	}

	@Override
	public void checkAndUpdateVersion(Activity activity,
			SsjjFNUpdateListener updateListener)
	{

	}

	@Override
	public void hideFloatBar(Activity activity) {

	}

	@Override
	public void showFloatBar(Activity activity) {

	}

	@Override
	public void showBBS(Activity activity) {

	}

	@Override
	public void showGameCenter(Activity activity) {

	}

	@Override
	public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {

	}

	@Override
	public void showUserCenter(Activity activity) {

	}

	@Override
	public void switchUser(Activity activity) {

	}
	@Override
	public void share(Activity activity) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

	}

	@Override
	public void onNewIntent(Intent intent)
	{

	}

	@Override
	public void onStart()
	{

	}

	@Override
	public void onResume()
	{

	}

	@Override
	public void onRestart()
	{

	}

	@Override
	public void onPause()
	{

	}

	@Override
	public void onStop()
	{

	}

	@Override
	public void onDestroy()
	{
		
	}
}
