package com.application.lillydrogerie;

/**
 * The location services' log tag: the nearest-locations screen logs under this class's name.
 */
public class MapsActivity {
}
