// Stand-in for Google Maps' LatLngBounds (play-services-maps, not served): the smallest box holding the points included.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public LatLng getCenter() {
		return new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2);
	}

	public static final class Builder {
		private double sur = Double.POSITIVE_INFINITY, norte = Double.NEGATIVE_INFINITY;
		private double oeste = Double.POSITIVE_INFINITY, este = Double.NEGATIVE_INFINITY;
		private boolean vacio = true;

		public Builder include(LatLng punto) {
			sur = Math.min(sur, punto.latitude);
			norte = Math.max(norte, punto.latitude);
			// Longitudes take a plain min and max, unlike the real builder, which can wrap across
			// the 180° meridian.
			oeste = Math.min(oeste, punto.longitude);
			este = Math.max(este, punto.longitude);
			vacio = false;
			return this;
		}

		public LatLngBounds build() {
			if (vacio) {
				throw new IllegalStateException("no included points");
			}
			return new LatLngBounds(new LatLng(sur, oeste), new LatLng(norte, este));
		}
	}
}
