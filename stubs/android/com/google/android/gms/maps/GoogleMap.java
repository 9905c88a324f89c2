/*
 * Stand-in for Google Maps' GoogleMap: the map behind a SupportMapFragment. Nothing is drawn, so
 * the map type and layer switches change nothing; the map keeps its markers, camera position and
 * click listener. A tap on the fragment's view is reported to the
 * OnMapClickListener with the camera target as the tapped point.
 */
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    /** Receives taps on the map. */
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private final Context context;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0.0, 0.0), 2.0f);
    private OnMapClickListener onMapClickListener;

    GoogleMap(Context context) {
        this.context = context;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public final void moveCamera(CameraUpdate update) {
        if (update == null) {
            throw new NullPointerException("CameraUpdate must not be null");
        }
        cameraPosition = update.applyTo(cameraPosition);
    }

    public final void setMapType(int type) {
    }

    public final void setTrafficEnabled(boolean enabled) {
    }

    /**
     * Turns the my-location layer on or off. As with the Maps API, turning it on needs the
     * ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission, else a SecurityException is
     * thrown.
     */
    public final void setMyLocationEnabled(boolean enabled) {
        if (enabled && !hasLocationPermission()) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION"
                    + " or ACCESS_COARSE_LOCATION");
        }
    }

    /** Turns indoor maps on or off; returns true as the setting is always accepted. */
    public final boolean setIndoorEnabled(boolean enabled) {
        return true;
    }

    public final void setBuildingsEnabled(boolean enabled) {
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    // Read-back accessors for the kept state.

    /** The markers added so far, oldest first. */
    public final List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<Marker>(markers));
    }

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Called by SupportMapFragment when its view is tapped. */
    void dispatchMapClick() {
        OnMapClickListener listener = onMapClickListener;
        if (listener != null) {
            listener.onMapClick(cameraPosition.target);
        }
    }

    private boolean hasLocationPermission() {
        int pid = Process.myPid();
        int uid = Process.myUid();
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pid, uid)
                == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pid, uid)
                == PackageManager.PERMISSION_GRANTED;
    }
}
