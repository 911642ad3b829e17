package com.vellator.sdks.refs.dto;

/**
 * Position of a geofence, read with Gson from a Sets object's more_info: {"lat":..,"lon":..}.
 */
public class LocFence {

	private double lat;
	private double lon;

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}
}
