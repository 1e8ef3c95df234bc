// Stand-in for Google Maps' com.google.android.gms.maps.model.MarkerOptions (not the real library),
// written from this app's call site (MapActivty).
package com.google.android.gms.maps.model;

public class MarkerOptions {
	private LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
