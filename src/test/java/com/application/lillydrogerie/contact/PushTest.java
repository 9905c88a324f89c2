/*
 * Runs the push services directly, either with Robolectric's service builders or through a
 * broadcast, and checks what each leaves behind. Each test compares what the app stores against
 * token(), the InstanceID token for the app's sender id. registracijaSaTokenom then checks that a
 * stored token leads to a RegistrationIntentService start carrying it, and runs that service too.
 * The message test follows a GCM RECEIVE broadcast through the receiver to the listener service
 * and on to a notification whose tap opens Home.
 */
package com.application.lillydrogerie.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.application.lillydrogerie.AppRun;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.activity.Home;
import com.application.lillydrogerie.notifications.MyGcmListenerService;
import com.application.lillydrogerie.notifications.MyInstanceIDListenerService;
import com.application.lillydrogerie.notifications.MySendService;
import com.application.lillydrogerie.notifications.RegistrationIntentService;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push: the token, its refresh, and a GCM message shown as a notification that opens Home. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static String token() throws Exception {
        // The expected value is asked for with the same sender id and GCM scope the app uses.
        return InstanceID.getInstance(AppRun.app()).getToken(AppRun.app().getString(R.string.sender_id), GoogleCloudMessaging.INSTANCE_ID_SCOPE);
    }

    private static void registracijaSaTokenom(String token) {
        Intent registracija = shadowOf(AppRun.app()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registracija.getComponent().getClassName());
        assertEquals(token, registracija.getStringExtra("token"));
        // handleIntent runs the registration synchronously on the test thread.
        Robolectric.buildIntentService(RegistrationIntentService.class, registracija).handleIntent();
    }

    @Test
    public void tokenIsStoredAndRegistered() throws Exception {
        // MySendService is run synchronously, so the token is stored when handleIntent returns.
        Robolectric.buildIntentService(MySendService.class, new Intent(AppRun.app(), MySendService.class)).handleIntent();
        // The "token" preference file, under the key "token", is where the stored value is read
        // back.
        String token = AppRun.app().getSharedPreferences("token", 0).getString("token", null);
        assertEquals(token(), token);
        registracijaSaTokenom(token);
    }

    @Test
    public void refreshedTokenIsStored() throws Exception {
        Intent osvezi = new Intent("com.google.android.gms.iid.InstanceID").setPackage(AppRun.app().getPackageName());
        assertEquals(MyInstanceIDListenerService.class.getName(),
                AppRun.app().getPackageManager().resolveService(osvezi, 0).serviceInfo.name);
        Robolectric.buildService(MyInstanceIDListenerService.class, osvezi).create().startCommand(0, 1);
        assertEquals(token(), AppRun.app().getSharedPreferences("token", 0).getString("token", null));
        // A refresh writes the token to the loyalty preferences as well as to the "token" file.
        assertEquals(token(), AppRun.app().getSharedPreferences("oma_adriatic.lilly_loyalty", 0).getString("token", null));
        registracijaSaTokenom(token());
    }

    @Test
    public void messageShowsNotificationThatOpensHome() {
        // As GCM delivers it: a RECEIVE broadcast to the app's GcmReceiver, which hands it to the listener.
        Intent poruka = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(AppRun.app().getPackageName())
                .putExtra("from", AppRun.app().getString(R.string.sender_id)).putExtra("message", "Vikend akcija -20%");
        AppRun.app().sendBroadcast(poruka);
        // Idling lets the receiver handle the broadcast and forward it as a service start.
        AppRun.idle();
        Intent prosledjena = shadowOf(AppRun.app()).getNextStartedService();
        assertEquals(MyGcmListenerService.class.getName(), prosledjena.getComponent().getClassName());
        // The listener is started by hand with the forwarded intent, since Robolectric doesn't
        // start services on its own.
        Robolectric.buildService(MyGcmListenerService.class, prosledjena).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The message's notification is posted with id 0.
        Notification n = shadowOf(nm).getNotification(0);
        assertNotNull(n);
        assertEquals("Vikend akcija -20%", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent behind the content PendingIntent shows where a tap leads.
        Intent otvara = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Home.class.getName(), otvara.getComponent().getClassName());
    }
}
