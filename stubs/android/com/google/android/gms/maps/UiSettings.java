/*
 * Stand-in for Google Maps' UiSettings: the map's user-interface switches, obtained with
 * GoogleMap.getUiSettings(). The stand-in map draws no controls, so the switches change nothing.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
