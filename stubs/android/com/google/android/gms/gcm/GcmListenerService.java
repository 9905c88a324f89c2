/*
 * Stand-in for Google Play services' GcmListenerService: the base of the app's service that
 * receives GCM downstream messages. Nothing arrives by itself; a message is delivered by
 * starting the service (as GcmReceiver does) with an intent whose extras are the message data
 * and whose "from" extra is the sender. onMessageReceived runs before onStartCommand returns,
 * and the service then stops itself.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    /** Intent action of a delivered GCM message. */
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private static final String EXTRA_FROM = "from";

    public GcmListenerService() {
    }

    /**
     * Called for each received message.
     *
     * @param from the sender ID or topic the message came from
     * @param data the message payload (the intent extras without "from"); never null
     */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                Bundle extras = intent.getExtras();
                Bundle data = extras != null ? new Bundle(extras) : new Bundle();
                String from = data.getString(EXTRA_FROM);
                data.remove(EXTRA_FROM);
                onMessageReceived(from, data);
            }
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
