/*
 * Stand-in for Google Maps' CameraUpdate: a camera move made by CameraUpdateFactory and applied
 * with GoogleMap.moveCamera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** The camera position that results from applying this update. */
    CameraPosition applyTo(CameraPosition current) {
        return new CameraPosition(target, zoom);
    }
}
