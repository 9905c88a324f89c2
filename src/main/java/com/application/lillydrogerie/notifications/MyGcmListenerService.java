/*
 * Turns incoming GCM downstream messages into system notifications. onMessageReceived reads the
 * "message" string from the payload and passes it to showNotification, which posts notification id
 * 0 that opens Home. Because the id is fixed, each new message replaces the previous one instead
 * of stacking. createNotification is a separate public path: it downloads an image and posts a
 * big-picture notification with id 1, and nothing in this class calls it.
 */
package com.application.lillydrogerie.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.activity.Home;
import com.google.android.gms.gcm.GcmListenerService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class MyGcmListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Bundle.getString returns null when the payload has no "message" key. The notification is
        // then posted without content text.
        String message = data.getString("message");
        Log.e("NOTIFICATION","CALLED");
        Log.e("ONMESSAGERECEIVED","From: " + from);
        Log.e("ONMESSAGERECEVICE","Message: "+ message);

        showNotification(data.getString("message"));
    }

    private void showNotification(String message) {
        Intent i = new Intent(this,Home.class);
        // CLEAR_TOP: if Home is already in the task, the activities above it are finished and Home
        // is brought forward, rather than a second copy being stacked on top.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent for
        // Home and refresh its extras. createNotification uses the same request code and target,
        // so the two methods share that PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,i,PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this)
                        .setAutoCancel(false)
                        .setContentTitle("Test")
                        .setContentText(message)
                        .setSmallIcon(R.drawable.cvetic1)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0,builder.build());
    }


    public void createNotification(String bigtxt, String imgUrl, String title,String prodDetails) {
        Log.e("CreateNotification","Called");
        Intent intent = new Intent(this, Home.class);

        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
                intent, 0);
        try {

            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.setSummaryText(bigtxt);
            Bitmap image = null;
            try {
                // Fetches the image over the network on the calling thread. A bad URL raises
                // MalformedURLException, which is an IOException and is caught below; image then
                // stays null and the notification is built without a picture.
                image = BitmapFactory.decodeStream((InputStream) new URL(imgUrl).getContent());
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("PUSH_IMAGE", "error is " + e.toString());

            }
            bigPictureStyle.bigPicture(image);

            NotificationManager notificationManager = (NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // The extra is added before the PendingIntent is created. FLAG_UPDATE_CURRENT then
            // writes prod_details into the shared request-code-0 PendingIntent. A later
            // showNotification call rewrites it with an intent that has no prod_details.
            intent.putExtra("prod_details",prodDetails);
            // SINGLE_TOP together with CLEAR_TOP hands the intent to an existing Home through
            // onNewIntent instead of recreating it.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pending = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    this);
            Notification notification = builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(title).setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(bigtxt)).setContentIntent(pending)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentText(bigtxt).setStyle(bigPictureStyle)
                    .build();

            // This assignment replaces the whole flags field with only FLAG_AUTO_CANCEL, so the
            // notification is removed when it is tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Id 1 differs from showNotification's id 0, so the two kinds can be shown side by
            // side. Each new createNotification call replaces the previous big-picture
            // notification.
            notificationManager.notify(1, notification);

        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("PUSH_ERROR", "error is " + e.toString());
        }
    }


}
