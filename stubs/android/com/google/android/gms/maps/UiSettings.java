/*
 * Stand-in for Google Maps' UiSettings: the map's user-interface switches, obtained with
 * GoogleMap.getUiSettings(). The stand-in map draws no controls; it only keeps the settings.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean zoomControlsEnabled;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
