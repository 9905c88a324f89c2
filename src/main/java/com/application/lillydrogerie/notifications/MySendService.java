/*
 * Fetches a GCM token on the IntentService worker thread, stores it under "token" in the "token"
 * preferences file, and forwards it to RegistrationIntentService. It follows the same steps as the
 * refresh path in MyInstanceIDListenerService, apart from the second preferences file.
 */
package com.application.lillydrogerie.notifications;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.application.lillydrogerie.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

public class MySendService extends IntentService {
    public MySendService() {
        // The string passed to super only names the worker thread, so an empty name has no effect
        // on behaviour.
        super("");
        Log.e("MySEndSErvice","Constructor Caallled");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e("MySendService","ONHANDLEINTENT CALLED");
        try {
            InstanceID myID = InstanceID.getInstance(this);
            String senderId = getString(R.string.sender_id);
            // Running inside onHandleIntent keeps this blocking network call off the main thread.
            // Any exception ends the method without storing the token or forwarding it.
            String token = myID.getToken(senderId,GoogleCloudMessaging.INSTANCE_ID_SCOPE,null);

            Log.e("MySendService","token : " + token);
            SharedPreferences sp = getApplicationContext().getSharedPreferences("token",MODE_PRIVATE);
            sp.edit().putString("token",token).commit();

            Intent registrationIntent = new Intent(this,RegistrationIntentService.class);
            registrationIntent.putExtra("token",token);
            startService(registrationIntent);
        }catch (Exception e){

        }
    }
}
