/*
 * Receives the token forwarded by the other notification services and only logs it. The token
 * field is never assigned.
 */
package com.application.lillydrogerie.notifications;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class RegistrationIntentService extends IntentService {

    String token;

    public RegistrationIntentService() {
        super("");
        Log.e("RegistrationService ","Construction");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Callers must include extras: getExtras() returns null for an intent without extras, and
        // this line would then throw.
        Log.e("RegistrationService ","OnHandleINtent :" + intent.getExtras().getString("token"));
    }
}
