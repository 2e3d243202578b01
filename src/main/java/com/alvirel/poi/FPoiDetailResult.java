/*
 * Pairs an address string with a LatLng point; both are set in the constructor and exposed only
 * through getters, with no null checks.
 */
package com.alvirel.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * The address and point (Baidu coordinates) of one place.
 */
public class FPoiDetailResult {

	String address;

	LatLng location;

	public FPoiDetailResult(String address, LatLng location) {
		this.address = address;
		this.location = location;
	}

	public String getAddress() {
		return address;
	}

	public LatLng getLocation() {
		return location;
	}
}
