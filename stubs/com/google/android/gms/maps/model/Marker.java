// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker (not the real library), written
// from this app's call site (MapActivty, via GoogleMap.addMarker): a marker placed on the map.
package com.google.android.gms.maps.model;

public class Marker {
	private final LatLng position;

	public Marker(MarkerOptions options) {
		this.position = options.getPosition();
	}

	public LatLng getPosition() {
		return position;
	}
}
