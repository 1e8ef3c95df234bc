// Stand-in for Google Maps' com.google.android.gms.maps.model.LatLng (not the real library), written
// from this app's call site (MapActivty).
package com.google.android.gms.maps.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
