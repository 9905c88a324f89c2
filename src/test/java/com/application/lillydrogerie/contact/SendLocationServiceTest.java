/*
 * Drives SendLocationService with simulated GPS fixes around stored places and checks the
 * check-ins posted to LoyaltyRoutes and the flags kept in default preferences. pozicija feeds one
 * fix at a time, moving the test clock two minutes for each. One test starts the service through a
 * real login; the other stores a place and login state itself, walks in and out of places 101 and
 * 103, then clears both preference files like a logout. Checked-in state lives in "checkedin",
 * "checkedin_id" and the per-place "statusNNN" flags.
 */
package com.application.lillydrogerie.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.application.lillydrogerie.AppRun;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.SendLocationService;
import com.application.lillydrogerie.activity.Login;
import com.application.lillydrogerie.server.LoyaltyRoutes;
import com.application.lillydrogerie.widgets.UserDatabaseHandler;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The check-in service: "Enter" at a stored place within its radius, recorded for the logout's "Exit". */
@RunWith(RobolectricTestRunner.class)
public class SendLocationServiceTest {

    /**
     * Test clock in milliseconds, moved forward by each simulated fix.
     */
    private long vreme = 1000000;

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        // Without the fine-location grant the service would get no fixes.
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // A GPS position the given metres north of the place 101 (44.817020, 20.457110, radius 100 m).
    private void pozicija(double metaraSeverno) {
        // One degree of latitude is taken as 111195 m, so 60 m north adds 60 / 111195 ≈ 0.00054
        // degrees.
        pozicija(44.817020 + metaraSeverno / 111195.0, 20.457110);
    }

    private void pozicija(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Each fix is two minutes after the last in both its wall and elapsed times, and the
        // scheduler is moved the same amount, so no two fixes share a time.
        vreme += 120000;
        l.setTime(vreme);
        l.setElapsedRealtimeNanos(vreme * 1000000L);
        AppRun.advance(120000);
        shadowOf((LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppRun.app());
    }

    @Test
    public void loginStartsTheCheckIn() throws Exception {
        // The list is live, so its size is read again after each fix instead of copying it.
        List<Map<String, String>> checkins = LoyaltyRoutes.checkins();
        int pre = checkins.size();
        // The Next_Intent extra gives Login a screen to go to after it succeeds.
        Login login = AppRun.start(Login.class, new Intent(AppRun.app(), Login.class).putExtra("Next_Intent", "MojaKartica"));
        ((TextView) login.findViewById(R.id.Login_EditText_Username)).setText("9930000000000011");
        ((TextView) login.findViewById(R.id.Login_EditText_Password)).setText("cvet123");
        login.findViewById(R.id.Login_Button_TryLogin).performClick();
        assertTrue(AppRun.waitFor(login::isFinishing));

        // Login starts the service; the intent is taken and the service built from it so it runs
        // under the test.
        Intent servis = shadowOf(AppRun.app()).getNextStartedService();
        assertEquals(SendLocationService.class.getName(), servis.getComponent().getClassName());
        Robolectric.buildService(SendLocationService.class, servis).create().startCommand(0, 1);
        // 60 m is inside place 101's 100 m radius, so this fix checks in.
        pozicija(60);
        assertTrue(AppRun.waitFor(() -> prefs().getBoolean("checkedin", false)));
        assertEquals("101", prefs().getString("checkedin_id", ""));
        assertTrue(prefs().getBoolean("status101", false));
        assertEquals(pre + 1, checkins.size());
        Map<String, String> enter = checkins.get(pre);
        assertEquals("Enter", enter.get("akcija"));
        assertEquals("101", enter.get("mpo_fk"));
        assertEquals("9930000000000011", enter.get("username"));
    }

    @Test
    public void checksInOnlyWithinTheRadiusInMetresAndWhileLoggedIn() throws Exception {
        List<Map<String, String>> checkins = LoyaltyRoutes.checkins();
        int pre = checkins.size();
        // What Login stores
        new UserDatabaseHandler(AppRun.app()).addLocation("101", "44.817020", "20.457110", "100");
        SharedPreferences user = AppRun.app().getSharedPreferences("oma_adriatic.lilly_loyalty", 0);
        user.edit().putBoolean("IsLogedIn", true).putString("Username_login", "9930000000000029").commit();
        // Started directly here, with no login screen, on the place and user stored above.
        ServiceController<SendLocationService> servis = Robolectric.buildService(SendLocationService.class).create().startCommand(0, 1);

        // 115 m is outside the 100 m radius and sends nothing; 90 m is inside and checks in, so
        // the count rises by just one.
        pozicija(115);
        pozicija(90);
        assertTrue(AppRun.waitFor(() -> prefs().getBoolean("checkedin", false)));
        assertEquals(pre + 1, checkins.size());
        assertEquals("9930000000000029", checkins.get(pre).get("username"));

        // Leaving a place sends "Exit" for it, here on the way to the place 103 and back; the next
        // visit checks in there again.
        new UserDatabaseHandler(AppRun.app()).addLocation("103", "44.815900", "20.437900", "150");
        String[] koraci = {"Exit 101", "Enter 103", "Exit 103", "Enter 101"};
        String[] prijavljen = {"", "103", "", "101"};
        // Fix one is at 103 but only exits 101; fix two enters 103; fix three, about 20 m north of
        // 101, exits 103; fix four, about 42 m north, enters 101, so one fix yields one event.
        double[][] mesta = {{44.815900, 20.437900}, {44.816000, 20.438000}, {44.817200, 20.457110}, {44.817400, 20.457110}};
        for (int i = 0; i < koraci.length; i++) {
            final String id = prijavljen[i];
            pozicija(mesta[i][0], mesta[i][1]);
            assertTrue(AppRun.waitFor(() -> prefs().getString("checkedin_id", "-").equals(id)));
            // Each step adds exactly one check-in after the first one, so step i makes the count
            // pre + 2 + i.
            assertEquals(pre + 2 + i, checkins.size());
            assertEquals(koraci[i], checkins.get(pre + 1 + i).get("akcija") + " " + checkins.get(pre + 1 + i).get("mpo_fk"));
        }
        assertTrue(prefs().getBoolean("status101", false));
        // Leaving 103 sets its flag false; the default true would fail if it were missing.
        assertFalse(prefs().getBoolean("status103", true));

        // After a logout the next position stops the service and sends nothing.
        prefs().edit().clear().commit();
        user.edit().clear().commit();
        // A fix at place 101's centre would check in if the service still ran; instead it finds no
        // logged-in user and stops itself.
        pozicija(0);
        AppRun.idle();
        assertTrue(shadowOf(servis.get()).isStoppedBySelf());
        // Five check-ins: the first one and the four steps, none after the logout.
        assertEquals(pre + 5, checkins.size());
        assertFalse(prefs().getBoolean("checkedin", false));
    }
}
