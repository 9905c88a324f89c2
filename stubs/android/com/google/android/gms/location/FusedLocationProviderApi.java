/*
 * Stand-in for Google Play services' FusedLocationProviderApi: the type of
 * LocationServices.FusedLocationApi, reduced to the last-known-location lookup the app uses.
 */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {

    /**
     * Returns the best most recent location available, or null if none is known. Needs the
     * ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission.
     */
    Location getLastLocation(GoogleApiClient client);
}
