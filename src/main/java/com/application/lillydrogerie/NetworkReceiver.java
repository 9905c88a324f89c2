package com.application.lillydrogerie;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.application.lillydrogerie.activity.ActivityNajblizeLokacije;

/**
 * Follows the network's state changes: the nearest-locations screen refreshes its list only while
 * a network is connected.
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ActivityNajblizeLokacije.refreshDisplay = CheckConnection.isNetworkAvailable(context);
    }
}
