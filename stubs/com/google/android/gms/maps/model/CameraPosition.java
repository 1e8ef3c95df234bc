// Stand-in for Google Maps' com.google.android.gms.maps.model.CameraPosition (not the real library):
// where the map's camera is (GoogleMap.getCameraPosition), set by MapActivty through moveCamera.
package com.google.android.gms.maps.model;

public class CameraPosition {
	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
