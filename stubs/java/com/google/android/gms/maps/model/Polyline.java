// Stand-in for Google Maps' Polyline (play-services-maps, not served): a line kept by the stand-in GoogleMap until removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

	private final List<LatLng> points;
	private final List<Polyline> owner;
	private int color = 0xff000000;

	/** owner is the map's list of lines, which remove() takes this line out of. */
	public Polyline(PolylineOptions opciones, List<Polyline> owner) {
		this.points = new ArrayList<LatLng>(opciones.getPoints());
		this.owner = owner;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void remove() {
		owner.remove(this);
	}
}
