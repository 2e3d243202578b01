/*
 * Plain value that BaiduLocationClient copies from a Baidu fix; every field is set once in the
 * constructor and read through getters.
 */
package com.alvirel.uuchat.location;

/**
 * One position fix of an FLocationClient, in Baidu coordinates. A failed fix carries
 * Double.MIN_VALUE or 0 coordinates and the client's error type in locType.
 */
public class FBDLocation {
	double latitude;
	double longitude;
	/**
	 * The Baidu client's result code, passed through unchanged for listeners to check.
	 */
	int locType;
	String city;
	String district;
	/**
	 * city, district and addrStr come straight from the Baidu fix, with no defaults when missing.
	 */
	String addrStr;

	public FBDLocation(double latitude, double longitude, int locType, String city,
			String district, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.locType = locType;
		this.city = city;
		this.district = district;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getLocType() {
		return locType;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
