// Stand-in for Google Maps' Marker (play-services-maps, not served): a pin kept by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {

	private LatLng position;
	private final String title;
	private final String snippet;
	private final BitmapDescriptor icon;

	public Marker(MarkerOptions opciones) {
		this.position = opciones.getPosition();
		this.title = opciones.getTitle();
		this.snippet = opciones.getSnippet();
		this.icon = opciones.getIcon();
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
