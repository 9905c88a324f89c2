/*
 * Stand-in for Google Maps' OnMapReadyCallback: called back by SupportMapFragment.getMapAsync
 * with the fragment's GoogleMap once it is ready.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
