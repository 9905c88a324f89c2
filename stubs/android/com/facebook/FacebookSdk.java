/*
 * Stand-in for the Facebook SDK's FacebookSdk: Facebook sign-in is not available here, so
 * initialising only records the application context.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        if (context == null) {
            throw new NullPointerException("context must not be null");
        }
        Context appContext = context.getApplicationContext();
        applicationContext = appContext != null ? appContext : context;
    }
}
