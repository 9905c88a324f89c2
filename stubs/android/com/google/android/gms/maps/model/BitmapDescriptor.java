/*
 * Stand-in for Google Maps' BitmapDescriptor: a reference to a marker icon image, made by
 * BitmapDescriptorFactory. Nothing is drawn here, so it only remembers where the image comes from.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public String toString() {
        return "BitmapDescriptor(resource 0x" + Integer.toHexString(resourceId) + ")";
    }
}
