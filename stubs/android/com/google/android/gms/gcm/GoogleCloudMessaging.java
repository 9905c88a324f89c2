/*
 * Stand-in for Google Play services' GoogleCloudMessaging: only the token scope constant used
 * with InstanceID.getToken.
 */
package com.google.android.gms.gcm;

public final class GoogleCloudMessaging {

    /** Scope of an InstanceID token that GCM messages are sent to. */
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
