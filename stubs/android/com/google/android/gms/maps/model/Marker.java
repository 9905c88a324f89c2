/*
 * Stand-in for Google Maps' Marker: a marker placed on a GoogleMap, made by GoogleMap.addMarker.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final BitmapDescriptor icon;

    /** Takes a snapshot of the options; called by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        if (options.position == null) {
            throw new IllegalArgumentException("no position in marker options");
        }
        this.position = options.position;
        this.icon = options.icon;
    }

    /** Where the marker is placed. */
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "Marker at " + position + (icon == null ? "" : " with " + icon);
    }
}
