/*
 * Stand-in for Google Play services' InstanceIDListenerService: the base of the app's service
 * that is told when its tokens must be refreshed. The service is only started for that reason,
 * so every start calls onTokenRefresh() (before onStartCommand returns), then the service stops
 * itself.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    public InstanceIDListenerService() {
    }

    /** Called when the app's tokens should be fetched again with InstanceID.getToken. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            onTokenRefresh();
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
