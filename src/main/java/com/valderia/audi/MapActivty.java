/*
 * Shows a map with one marker at the latitude and longitude passed as "lat" and "lon" intent
 * extras, at zoom level 16. A close button finishes the activity with a fade transition.
 */
package com.valderia.audi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;


public class MapActivty extends FragmentActivity {
	private GoogleMap mGoogleMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_map);

		Intent oIntent = getIntent();
		if(oIntent != null){
			// A missing extra falls back to 0, so with neither extra the marker sits at 0,0.
			double lat = oIntent.getDoubleExtra("lat", 0);
			double lon = oIntent.getDoubleExtra("lon", 0);

			LatLng oLatLng = new LatLng(lat, lon);

			// The map comes from the SupportMapFragment declared in activity_map under R.id.map.
			mGoogleMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();

			mGoogleMap.addMarker(new MarkerOptions().position(oLatLng));
			mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(oLatLng, 16));
		}


		findViewById(R.id.btnColse).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						MapActivty.this.finish();
						// Called right after finish so the closing transition fades instead of
						// using the default animation.
						overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

					}
				});
	}
}
