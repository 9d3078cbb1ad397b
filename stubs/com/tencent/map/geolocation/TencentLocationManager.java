// Stand-in for the Tencent location SDK (not served): takes its fixes from Android's LocationManager
// (every enabled provider but the passive one). No enabled provider or no location permission:
// requestLocationUpdates answers 1; no fix: the listener hears nothing.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TencentLocationManager {
	private static TencentLocationManager instance;

	private final Context appContext;
	private final LocationManager locationManager;
	private final Map<TencentLocationListener, LocationListener> registered = new HashMap<TencentLocationListener, LocationListener>();

	private TencentLocationManager(Context context) {
		appContext = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized TencentLocationManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.appContext != app) instance = new TencentLocationManager(app);
		return instance;
	}

	public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
		removeUpdates(listener);
		List<String> providers = new ArrayList<String>();
		if (locationManager != null) {
			for (String p : locationManager.getProviders(true)) {
				if (!LocationManager.PASSIVE_PROVIDER.equals(p)) providers.add(p);
			}
		}
		if (providers.isEmpty()) return 1;

		LocationListener androidListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new Fix(location), 0, "OK");
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
				listener.onStatusUpdate(provider, 1, "enabled");
			}

			@Override
			public void onProviderDisabled(String provider) {
				listener.onStatusUpdate(provider, 0, "disabled");
			}
		};
		Location cached = null;
		try {
			for (String p : providers) {
				locationManager.requestLocationUpdates(p, request.interval, 0, androidListener, Looper.getMainLooper());
				Location last = locationManager.getLastKnownLocation(p);
				if (last != null && (cached == null || last.getTime() > cached.getTime())) cached = last;
			}
		} catch (SecurityException e) {
			locationManager.removeUpdates(androidListener);
			return 1;
		}
		registered.put(listener, androidListener);
		if (request.allowCache && cached != null) {
			final Location fix = cached;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (registered.containsKey(listener)) listener.onLocationChanged(new Fix(fix), 0, "OK");
				}
			});
		}
		return 0;
	}

	public void removeUpdates(TencentLocationListener listener) {
		LocationListener androidListener = registered.remove(listener);
		if (androidListener != null) locationManager.removeUpdates(androidListener);
	}

	/** A fix as Android gives it (WGS84 coordinates); no address or POI data. */
	private static class Fix implements TencentLocation {
		private final Location loc;

		Fix(Location loc) {
			this.loc = loc;
		}

		public String getName() { return ""; }
		public String getAddress() { return ""; }
		public double getLatitude() { return loc.getLatitude(); }
		public double getLongitude() { return loc.getLongitude(); }
		public double getAltitude() { return loc.getAltitude(); }
		public float getAccuracy() { return loc.getAccuracy(); }
		public String getCityCode() { return ""; }
		public int getAreaStat() { return 0; }
		public String getNation() { return ""; }
		public String getProvince() { return ""; }
		public String getCity() { return ""; }
		public String getDistrict() { return ""; }
		public String getStreet() { return ""; }
		public String getStreetNo() { return ""; }
		public String getTown() { return ""; }
		public String getVillage() { return ""; }
		public long getTime() { return loc.getTime(); }
		public long getElapsedRealtime() { return loc.getElapsedRealtimeNanos() / 1000000L; }
		public String getProvider() { return loc.getProvider(); }
		public float getSpeed() { return loc.getSpeed(); }
		public float getBearing() { return loc.getBearing(); }
		public int getRssi() { return 0; }
		public int isMockGps() { return loc.isFromMockProvider() ? 1 : 0; }
		/**
		 * A fixed 0 goes with the raw Android (WGS84) coordinates here, while the Tencent SDK
		 * itself gives GCJ-02 coordinates by default and reports that type instead.
		 */
		public int getCoordinateType() { return 0; }
		public List<TencentPoi> getPoiList() { return new ArrayList<TencentPoi>(); }
	}
}
