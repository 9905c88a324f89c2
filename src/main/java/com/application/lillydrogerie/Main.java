package com.application.lillydrogerie;

import android.content.Context;

/**
 * Network check used by the list screens before they download.
 */
public class Main {

    public static boolean checkNetworkConnection(Context context) {
        return CheckConnection.isNetworkAvailable(context);
    }
}
