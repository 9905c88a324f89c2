/*
 * Stand-in for Google Maps' BitmapDescriptorFactory: creates marker icon descriptors.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /** A descriptor for the image with the given drawable resource id. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
