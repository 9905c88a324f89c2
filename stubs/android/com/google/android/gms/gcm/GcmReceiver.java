/*
 * Stand-in for Google Play services' GcmReceiver: the manifest-declared receiver of GCM
 * broadcasts. A com.google.android.c2dm.intent.RECEIVE broadcast is forwarded with startService
 * to the app's GcmListenerService, found by its RECEIVE intent filter.
 */
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

/**
 * Forwards a com.google.android.c2dm.intent.RECEIVE broadcast's extras with startService to the
 * first service in this package that filters for that action, dropping the message if there is
 * none; unlike the Play services receiver, which is a WakefulBroadcastReceiver, no wake lock is
 * held.
 */
public class GcmReceiver extends BroadcastReceiver {

    private static final String TAG = "GcmReceiver";

    public GcmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !GcmListenerService.ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        ComponentName service = findListenerService(context);
        if (service == null) {
            Log.w(TAG, "No GcmListenerService declared; message dropped");
            return;
        }
        Intent forward = new Intent(GcmListenerService.ACTION_RECEIVE);
        forward.setComponent(service);
        if (intent.getExtras() != null) {
            forward.putExtras(intent.getExtras());
        }
        context.startService(forward);
    }

    private static ComponentName findListenerService(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();

        Intent query = new Intent(GcmListenerService.ACTION_RECEIVE);
        query.setPackage(packageName);
        List<ResolveInfo> matches = packageManager.queryIntentServices(query, 0);
        if (matches != null) {
            for (ResolveInfo match : matches) {
                if (match.serviceInfo != null) {
                    return new ComponentName(match.serviceInfo.packageName, match.serviceInfo.name);
                }
            }
        }
        return null;
    }
}
