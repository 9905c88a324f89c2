/*
 * Stand-in for Google Play services' InstanceID: issues the app's registration tokens. With no
 * GCM backend, a random token is made the first time a given (authorized entity, scope) pair is
 * asked for and kept in the app's SharedPreferences, so the same token comes back afterwards
 * (until the app's data is cleared).
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

public class InstanceID {

    private static final String PREFS_NAME = "com.google.android.gms.iid.InstanceID";
    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN_PREFIX = "token|";

    // Guards token creation, so two callers never make different tokens for the same pair.
    private static final Object LOCK = new Object();
    private static InstanceID instance;

    private final Context appContext;
    private final SharedPreferences prefs;
    private final SecureRandom random = new SecureRandom();

    private InstanceID(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The app's InstanceID. */
    public static InstanceID getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        synchronized (LOCK) {
            // A new application object (e.g. a new process) gets a fresh instance.
            if (instance == null || instance.appContext != appContext) {
                instance = new InstanceID(appContext);
            }
            return instance;
        }
    }

    /** Same as {@link #getToken(String, String, Bundle)} with no options. */
    public String getToken(String authorizedEntity, String scope) throws IOException {
        return getToken(authorizedEntity, scope, null);
    }

    /**
     * Returns the token that lets authorizedEntity (e.g. a GCM sender ID) act on this app
     * instance within scope. The options are not used.
     */
    public String getToken(String authorizedEntity, String scope, Bundle options)
            throws IOException {
        if (authorizedEntity == null || authorizedEntity.length() == 0) {
            throw new IOException("INVALID_PARAMETERS: authorized entity is missing");
        }
        if (scope == null || scope.length() == 0) {
            throw new IOException("INVALID_PARAMETERS: scope is missing");
        }
        String key = KEY_TOKEN_PREFIX + authorizedEntity + "|" + scope;
        synchronized (LOCK) {
            String token = prefs.getString(key, null);
            if (token == null) {
                token = getId() + ":" + randomString(105);
                if (!prefs.edit().putString(key, token).commit()) {
                    throw new IOException("Could not store the token");
                }
            }
            return token;
        }
    }

    // The instance ID that prefixes every token of this installation.
    private String getId() throws IOException {
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = randomString(8);
            if (!prefs.edit().putString(KEY_ID, id).commit()) {
                throw new IOException("Could not store the instance ID");
            }
        }
        return id;
    }

    private String randomString(int byteCount) {
        byte[] bytes = new byte[byteCount];
        random.nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
