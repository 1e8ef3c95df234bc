// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap (not the real library), written from
// this app's call site (MapActivty). Draws nothing; keeps its markers and camera for tests to read.
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition cameraPosition;

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}

	/** The markers added, oldest first. */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	/** Null until the camera is first moved. */
	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}
}
