/*
 * Immutable value for a sent place. All four fields are final and set only by the constructor, so
 * an instance cannot change after it is built. Being Serializable, it can be put whole into an
 * Intent or Bundle extra, and serialVersionUID fixes its serialized form.
 */
package com.alvirel.uuchat.model;

import java.io.Serializable;

/**
 * A place sent in a chat: its position, map scale and address ("name|address" when picked from the
 * map).
 */
public class LocationInfoModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private final double latitude;
	private final double longitude;
	private final int scale;
	private final String address;

	public LocationInfoModel(double latitude, double longitude, int scale, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.scale = scale;
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getScale() {
		return scale;
	}

	public String getAddress() {
		return address;
	}
}
