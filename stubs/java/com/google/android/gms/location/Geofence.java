// Stand-in for Play Services' Geofence (play-services-location, not served): a circular area with an id,
// built with Geofence.Builder. Its centre, radius and expiry can be read back, so the SDK can hand them
// to LocationManager proximity alerts.
package com.google.android.gms.location;

public interface Geofence {

	int GEOFENCE_TRANSITION_ENTER = 1;
	int GEOFENCE_TRANSITION_EXIT = 2;
	int GEOFENCE_TRANSITION_DWELL = 4;
	long NEVER_EXPIRE = -1L;

	String getRequestId();

	double getLatitude();

	double getLongitude();

	/** In metres. */
	float getRadius();

	/** In milliseconds; NEVER_EXPIRE for a fence that never expires. */
	long getExpirationDuration();

	final class Builder {
		private String requestId;
		private double latitude;
		private double longitude;
		private float radius;
		private long expirationDuration = NEVER_EXPIRE;

		public Builder setRequestId(String requestId) {
			this.requestId = requestId;
			return this;
		}

		public Builder setCircularRegion(double latitude, double longitude, float radius) {
			this.latitude = latitude;
			this.longitude = longitude;
			this.radius = radius;
			return this;
		}

		public Builder setExpirationDuration(long durationMillis) {
			this.expirationDuration = durationMillis;
			return this;
		}

		/** Proximity alerts report entering and leaving alike, so the types are not kept. */
		public Builder setTransitionTypes(int transitionTypes) {
			return this;
		}

		public Geofence build() {
			final String id = requestId;
			final double lat = latitude;
			final double lon = longitude;
			final float r = radius;
			final long expira = expirationDuration;
			return new Geofence() {
				public String getRequestId() {
					return id;
				}

				public double getLatitude() {
					return lat;
				}

				public double getLongitude() {
					return lon;
				}

				public float getRadius() {
					return r;
				}

				public long getExpirationDuration() {
					return expira;
				}
			};
		}
	}
}
