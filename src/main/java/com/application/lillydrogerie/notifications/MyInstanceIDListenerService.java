/*
 * Handles instance ID token refresh. It fetches a fresh GCM token for the sender id from
 * resources, saves it under "token" in two SharedPreferences files, and starts
 * RegistrationIntentService with the token as an extra. registerToken posts the stored login
 * values and the token as a form to a server endpoint; onTokenRefresh does not call it.
 */
package com.application.lillydrogerie.notifications;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.application.lillydrogerie.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class MyInstanceIDListenerService extends InstanceIDListenerService{

    /**
     * Reassigned each time it is used, so it holds no state between calls.
     */
    SharedPreferences user;

    @Override
    public void onTokenRefresh() {
        Log.e("MyInstanceID","OnTokenReferesh ");
        Intent intent = new Intent(this,RegistrationIntentService.class);

        try {
            InstanceID myID = InstanceID.getInstance(getApplicationContext());
            String senderId = getString(R.string.sender_id);
            // getToken does blocking network I/O and throws IOException on failure. The catch
            // below then skips the storing and the service start.
            String token = myID.getToken(senderId,GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            intent.putExtra("token",token);

            user = getApplicationContext().getSharedPreferences("oma_adriatic.lilly_loyalty", MODE_PRIVATE);
            // commit writes to disk synchronously, so the token is persisted before the
            // registration service is started.
            user.edit().putString("token",token).commit();
            Log.e("getToken",user.getString("token",""));

            startService(intent);

            Log.e("MyInstanceID", "starting servcie Registration");
            // A second file named "token", the same file and key that MySendService writes.
            SharedPreferences sp = getApplicationContext().getSharedPreferences("token",MODE_PRIVATE);
            sp.edit().putString("token",token).commit();
            SharedPreferences sp1 = getApplicationContext().getSharedPreferences("token",MODE_PRIVATE);
            Log.e("InstaIDService",sp1.getString("token","notfound"));
        }catch(Exception e){
            Log.e("MyInstanceID", "getToken failed", e);
        }
    }

    private void registerToken(String token){


        OkHttpClient client = new OkHttpClient();
        user = getSharedPreferences("oma_adriatic.lilly_loyalty", MODE_PRIVATE);
        // Missing preference values fall back to "", so all three form fields are always sent.
        RequestBody body = new FormBody.Builder().add("pan", user.getString("Username_login", ""))
                .add("password", user.getString("Password_login", ""))
                .add("token", token).build();


        Request request = new Request.Builder().
                url("http://service.drugstore.example:15380/app/android_setToken").
                post(body).
                build();

        try {
            // execute is synchronous and blocks the calling thread. The response is not read, and
            // only IOException, such as a failed connection, is caught and printed.
            client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
