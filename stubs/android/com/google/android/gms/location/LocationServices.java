/*
 * Stand-in for Google Play services' LocationServices: API (for GoogleApiClient.Builder.addApi)
 * and FusedLocationApi, whose getLastLocation hands on to the platform LocationManager's
 * last known location from the GPS, then network, then passive provider.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {

    /** Token to add to a GoogleApiClient that uses location. */
    public static final Api API = new Api();

    /** Entry point for the fused location provider. */
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            if (client == null) {
                throw new NullPointerException("GoogleApiClient must not be null");
            }
            LocationManager locationManager = (LocationManager) client.getContext()
                    .getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return null;
            }
            String[] providers = {
                    LocationManager.GPS_PROVIDER,
                    LocationManager.NETWORK_PROVIDER,
                    LocationManager.PASSIVE_PROVIDER
            };
            for (String provider : providers) {
                Location location;
                try {
                    location = locationManager.getLastKnownLocation(provider);
                } catch (IllegalArgumentException unknownProvider) {
                    // A provider this device does not have; try the next one.
                    continue;
                }
                if (location != null) {
                    return location;
                }
            }
            return null;
        }
    };
}
