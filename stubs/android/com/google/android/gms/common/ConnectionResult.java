/*
 * Stand-in for Google Play services' ConnectionResult: only the SUCCESS status code the app
 * compares against. The stand-in GoogleApiClient never fails to connect, so no instance is
 * ever handed to an OnConnectionFailedListener.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    /** The connection or availability check succeeded. */
    public static final int SUCCESS = 0;
}
