package com.application.lillydrogerie.activity;

import com.application.lillydrogerie.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The big map of one of the nearest stores: the store's pin as in ActivityMapaDetalji, and a
 * second pin at the user's position (trenutnaLokacijaLat, trenutnaLokacijaLng, doubles).
 */
public class ActivityMapaDetalji5 extends ActivityMapaDetalji {

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        LatLng trenutnaLokacija = new LatLng(extras.getDouble("trenutnaLokacijaLat"),
                extras.getDouble("trenutnaLokacijaLng"));
        map.addMarker(new MarkerOptions()
                .position(trenutnaLokacija)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.moja_lokacija_pin)));
    }
}
