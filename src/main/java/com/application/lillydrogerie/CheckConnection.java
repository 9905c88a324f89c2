/*
 * Answers whether the device has a connected network before a download is tried.
 */
package com.application.lillydrogerie;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class CheckConnection {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A null result means there is no default network, which counts as offline here.
        return ni != null && ni.isConnected();
    }
}
