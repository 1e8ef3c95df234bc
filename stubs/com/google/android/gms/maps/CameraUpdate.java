// Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdate (not the real library), written
// from this app's call site (MapActivty): the camera position to move to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class CameraUpdate {
	final CameraPosition position;

	CameraUpdate(CameraPosition position) {
		this.position = position;
	}
}
