// Stand-in for Google Maps' BitmapDescriptor (play-services-maps, not served): names a marker's picture, a drawable or a default pin's hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	private final int resourceId;
	private final float hue;

	BitmapDescriptor(int resourceId, float hue) {
		this.resourceId = resourceId;
		this.hue = hue;
	}

	/** The drawable id, 0 for a default pin. */
	public int getResourceId() {
		return resourceId;
	}

	/** The default pin's hue, -1 for a drawable. */
	public float getHue() {
		return hue;
	}
}
