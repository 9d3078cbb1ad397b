// Stand-in for the Tencent location SDK (not served): one fix. TencentLocationManager fills it from
// an Android LocationManager fix; the address fields stay empty (no map data here).
package com.tencent.map.geolocation;

import java.util.List;

public interface TencentLocation {
	String getName();

	String getAddress();

	double getLatitude();

	double getLongitude();

	double getAltitude();

	float getAccuracy();

	String getCityCode();

	int getAreaStat();

	String getNation();

	String getProvince();

	String getCity();

	String getDistrict();

	String getStreet();

	String getStreetNo();

	String getTown();

	String getVillage();

	long getTime();

	long getElapsedRealtime();

	String getProvider();

	float getSpeed();

	float getBearing();

	int getRssi();

	int isMockGps();

	int getCoordinateType();

	List<TencentPoi> getPoiList();
}
