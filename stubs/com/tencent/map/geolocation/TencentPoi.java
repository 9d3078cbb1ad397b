// Stand-in for the Tencent location SDK (not served): a point of interest near a fix. The stand-in
// has no map data, so it lists none.
package com.tencent.map.geolocation;

public interface TencentPoi {
	String getName();

	String getAddress();

	String getCatalog();

	String getDirection();

	String getUid();

	double getDistance();

	double getLatitude();

	double getLongitude();
}
