/*
 * Keeps a fence's id, centre and radius and turns them into a Play services Geofence.
 */
package com.vellator.sdks.refs.geofence;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.model.LatLng;

/**
 * A circular fence, entered-only and never expiring.
 */
public class SimpleGeofence {

	private final String id;
	private final LatLng center;
	private final float radius;

	public SimpleGeofence(String id, LatLng center, float radius) {
		this.id = id;
		this.center = center;
		this.radius = radius;
	}

	/**
	 * The id becomes the request id that GeofenceReceiver later parses with Long.parseLong, so it
	 * must hold a number.
	 */
	public Geofence toGeofence() {
		return new Geofence.Builder()
				.setRequestId(id)
				.setCircularRegion(center.latitude, center.longitude, radius)
				.setExpirationDuration(Geofence.NEVER_EXPIRE)
				.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
				.build();
	}
}
