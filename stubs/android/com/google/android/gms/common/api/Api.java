/*
 * Stand-in for Google Play services' Api: a token that is passed to
 * GoogleApiClient.Builder.addApi, such as LocationServices.API.
 */
package com.google.android.gms.common.api;

public final class Api {
}
