/*
 * Persists the last known location, meaning its coordinates, city, county, district and address,
 * and passes the store name Location_Bean to the base constructor. Each getter reloads its key and
 * overwrites the matching public field.
 */
package com.milanix.paotui.customer.acom;

import android.content.Context;

public class LocationBean extends SeriserBean {

	public LocationBean(Context context) {
		super(context, "Location_Bean");
	}

	/**
	 * The getters do not read these public fields. A direct assignment is not persisted and is
	 * overwritten by the next getter call.
	 */
	public double latitude = 0;
	public double longitude = 0;

	public String city = "";
	public String county = "";
	public String address = "";

	public String district = "";

	public String getDistrict() {
		district = getString("district", "");
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
		putString("district", district);
	}

	public double getLatitude() {
		latitude = getDouble("latitude", 0);
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
		putDouble("latitude", latitude);
	}

	public double getLongitude() {
		longitude = getDouble("longitude", 0);
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
		putDouble("longitude", longitude);
	}

	public String getCity() {
		city = getString("city", "");
		return city;
	}

	public void setCity(String city) {
		this.city = city;
		putString("city", city);
	}

	public String getCounty() {
		county = getString("county", "");
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
		putString("county", county);
	}

	public String getAddress() {
		address = getString("address", "");
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
		putString("address", address);
	}
}
