/*
 * Shows one store on a full-screen map. onCreate reads the coordinates and title text from the
 * intent extras, wires the back arrow and asks the map fragment for its map asynchronously.
 * onMapReady, which runs once the map exists, places the store pin and centres the camera on it.
 * The fields are package-visible, so ActivityMapaDetalji5 can add its own pin to the same map from
 * the same extras.
 */
package com.application.lillydrogerie.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.lillydrogerie.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The big map of one store: its pin at the coordinates from the extras (keyLatitude, keyLongitude
 * as decimal strings), with the city and address (keyGrad, keyAdresa) in the title.
 */
public class ActivityMapaDetalji extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Assigned only in onMapReady, so it stays null until the map callback has run.
     */
    GoogleMap map;
    LatLng geoPoint;
    /**
     * Kept as a field, not a local, because ActivityMapaDetalji5 reads the user's position from it
     * after the map is ready.
     */
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapadetalji);

        extras = getIntent().getExtras();
        // Both extras must hold decimal text. A missing key gives null, and parseDouble then
        // throws NullPointerException; a non-number throws NumberFormatException. Either way
        // onCreate fails.
        geoPoint = new LatLng(Double.parseDouble(extras.getString("keyLatitude")),
                Double.parseDouble(extras.getString("keyLongitude")));

        TextView tv = (TextView) findViewById(R.id.tvTitle);
        tv.setText(extras.getString("keyGrad") + " - " + extras.getString("keyAdresa"));

        ImageView ivArrow = (ImageView) findViewById(R.id.ivArrow);
        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.gmap_big)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // geoPoint was set in onCreate before the map was requested, so it is ready when this
        // callback places the pin.
        map = googleMap;
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.addMarker(new MarkerOptions()
                .position(geoPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.lilly_pin)));
        // moveCamera jumps without animation to zoom level 16, centred on the pin.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(geoPoint, 16));
    }
}
