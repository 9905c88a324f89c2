/*
 * Stand-in for Google Play services' Api: a named token that is passed to
 * GoogleApiClient.Builder.addApi, such as LocationServices.API.
 */
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    /** Creates an API token; only the stand-in API entry points (e.g. LocationServices) call this. */
    public Api(String name) {
        if (name == null) {
            throw new NullPointerException("name must not be null");
        }
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
