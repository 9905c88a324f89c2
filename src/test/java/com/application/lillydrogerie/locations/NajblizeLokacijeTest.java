/*
 * Drives ActivityNajblizeLokacije with positions set through Lok. The list must come in nearest
 * first, whether the position is known at start or arrives later. A far position gives the
 * no-results panel, and tapping it searches again. The permission path and the GPS-off path are
 * also covered. The list screen hands a store to ActivityLokacijeDetalji2, which hands its map to
 * ActivityMapaDetalji5 with both the store and the user's position. Two tests read the activity's
 * private mGoogleApiClient by reflection, so the tests depend on that field's name.
 */
package com.application.lillydrogerie.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.application.lillydrogerie.AppRun;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.activity.ActivityLokacijeDetalji2;
import com.application.lillydrogerie.activity.ActivityMapaDetalji5;
import com.application.lillydrogerie.activity.ActivityNajblizeLokacije;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * The nearest stores: the device's position goes to the server, the stores within 3 km come back
 * nearest first with metres or kilometres, and a store opens its details and the map with both
 * the store and the user.
 */
@RunWith(RobolectricTestRunner.class)
public class NajblizeLokacijeTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
    }

    @Test
    public void storesNearThePositionOpenDetailsAndTheMapWithTheUser() throws Exception {
        // This position comes back later as the user's marker on the big map.
        Lok.position(44.815, 20.45);
        ActivityNajblizeLokacije najblize = AppRun.start(ActivityNajblizeLokacije.class);
        assertTrue(AppRun.waitFor(() -> najblize.getListAdapter() != null));
        String texts = AppRun.texts(najblize);
        assertTrue(texts, texts.contains("Najbliže Demo Shop lokacije"));
        // Below a kilometre the distance shows in metres (604.0 m), above it in kilometres (1.328
        // km). The nearer store comes first.
        assertTrue(texts, texts.indexOf("Drogerija Knez Mihailova\nKnez Mihailova 12\n604.0 m") < texts.indexOf("Apoteka Dorćol\nCara Dušana 20\n1.328 km"));
        assertEquals(4, najblize.getListAdapter().getCount());
        AppRun.png(najblize, "lokacije_najblize");

        Lok.tap(najblize, Lok.row(najblize, "Apoteka Vračar"));
        // Tapping a row opens ActivityLokacijeDetalji2, which shows the store together with its
        // city and municipality.
        ActivityLokacijeDetalji2 detalji = (ActivityLokacijeDetalji2) AppRun.next(najblize);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(detalji).contains("Njegoševa 30")));
        assertTrue(AppRun.texts(detalji).contains("Beograd - Vračar"));
        AppRun.png(detalji, "lokacije_detalji2");

        detalji.findViewById(R.id.but_seeonmap).performClick();
        Intent intent = AppRun.nextIntent(detalji);
        assertEquals(ActivityMapaDetalji5.class.getName(), intent.getComponent().getClassName());
        // The map intent is started by hand, so the map screen gets exactly the extras the details
        // screen put in it.
        ActivityMapaDetalji5 mapa = (ActivityMapaDetalji5) AppRun.start(ActivityMapaDetalji5.class, intent);
        GoogleMap map = DetaljiTest.map(mapa, R.id.gmap_big);
        // Marker 0 is the store and marker 1 is the user at the position set above. The asserts
        // depend on this order.
        assertEquals(new LatLng(44.8004, 20.4751), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(44.815, 20.45), map.getMarkers().get(1).getPosition());
    }

    @Test
    public void aPositionThatComesLaterShowsTheList() throws Exception {
        // The permission is granted without a last known position. The position only arrives after
        // start, through Lok.move.
        Lok.permission();
        ActivityNajblizeLokacije najblize = AppRun.start(ActivityNajblizeLokacije.class);
        AppRun.idle();
        Lok.move(45.2442, 19.8441);
        assertTrue(AppRun.waitFor(() -> najblize.getListAdapter() != null));
        String texts = AppRun.texts(najblize);
        // The three Novi Sad stores are ordered by distance from the simulated position.
        assertTrue(texts, texts.indexOf("Apoteka Liman") < texts.indexOf("Drogerija Futoška"));
        assertTrue(texts, texts.indexOf("Drogerija Futoška") < texts.indexOf("Drogerija Zmaj Jovina"));
        assertEquals(3, najblize.getListAdapter().getCount());
    }

    @Test
    public void noStoreNearShowsTheNoResultsTextWhoseTapLooksAgain() throws Exception {
        // This position has no store within reach, so the no-results panel shows.
        Lok.position(45.81, 15.98);
        ActivityNajblizeLokacije najblize = AppRun.start(ActivityNajblizeLokacije.class);
        View noresults = najblize.findViewById(R.id.noresults);
        assertTrue(AppRun.waitFor(() -> noresults.getVisibility() == View.VISIBLE));
        assertTrue(AppRun.texts(najblize).contains(AppRun.app().getString(R.string.noresults_najblizelokacije)));

        // The new position is the Niš store's own coordinates, as in DetaljiTest, and tapping the
        // panel searches again with it.
        Lok.position(43.3201, 21.8953);
        noresults.performClick();
        assertTrue(AppRun.waitFor(() -> najblize.getListAdapter() != null));
        assertTrue(AppRun.texts(najblize).contains("Drogerija Obrenovićeva"));
    }

    @Test
    public void theRetryPanelLetsTheOldClientGo() throws Exception {
        Lok.position(45.81, 15.98);
        ActivityNajblizeLokacije najblize = AppRun.start(ActivityNajblizeLokacije.class);
        View noresults = najblize.findViewById(R.id.noresults);
        assertTrue(AppRun.waitFor(() -> noresults.getVisibility() == View.VISIBLE));
        Field klijent = ActivityNajblizeLokacije.class.getDeclaredField("mGoogleApiClient");
        klijent.setAccessible(true);
        // The client in use when the panel shows is connected.
        GoogleApiClient stari = (GoogleApiClient) klijent.get(najblize);
        assertTrue(stari.isConnected());
        noresults.performClick();
        // The retry tap disconnects that client.
        assertFalse(stari.isConnected());
    }

    @Test
    public void permissionGrantedInTheDialogLoadsTheListOnce() throws Exception {
        // setup() runs the screen before any permission is granted, so the screen asks for it.
        ActivityController<ActivityNajblizeLokacije> controller = Robolectric.buildActivity(ActivityNajblizeLokacije.class).setup();
        ActivityNajblizeLokacije najblize = controller.get();
        AppRun.idle();
        // Request code 10 is the one the permission answer below must carry.
        assertEquals(10, shadowOf(najblize).getLastRequestedPermission().requestCode);
        // The system dialog pauses the screen; its answer comes before the screen resumes.
        controller.pause();
        // Lok.position also grants the permission, so the system state matches the grant the
        // screen is told about.
        Lok.position(44.815, 20.45);
        najblize.onRequestPermissionsResult(10, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Resuming after the grant must not add a second set of stores.
        controller.resume();
        assertTrue(AppRun.waitFor(() -> najblize.getListAdapter() != null));
        // The sleep and idle give any second load time to land, and the count must still be 4
        // afterwards.
        Thread.sleep(500);
        AppRun.idle();
        assertEquals(4, najblize.getListAdapter().getCount());
    }

    @Test
    public void detailsShowTheStoreWhenTheLocationIsRefusedAndBackWorksBefore() throws Exception {
        Intent intent = new Intent(AppRun.app(), ActivityLokacijeDetalji2.class).putExtra("keyLatitude", "44.8004")
                .putExtra("keyLongitude", "20.4751").putExtra("keyNaziv", "Apoteka Vračar").putExtra("keyAdresa", "Njegoševa 30")
                .putExtra("keyRadnovreme", "Pon-Pet:08:00-20:00Sub:08:00-15:00Ned:Neradi").putExtra("nazivGrada", "Beograd")
                .putExtra("nazivOpstine", "Vračar").putExtra("activitySender", "NajblizeLokacije");
        // This first instance only checks that back after the help item still finishes the screen.
        ActivityLokacijeDetalji2 prvi = AppRun.start(ActivityLokacijeDetalji2.class, intent);
        prvi.onOptionsItemSelected(new RoboMenuItem(R.id.lok_help));
        prvi.onBackPressed();
        assertTrue(prvi.isFinishing());

        ActivityLokacijeDetalji2 detalji = AppRun.start(ActivityLokacijeDetalji2.class, intent);
        AppRun.idle();
        // Request code 1 is the code this details screen's permission answer carries. A refusal
        // must still show the store.
        detalji.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(AppRun.waitFor(() -> AppRun.texts(detalji).contains("Njegoševa 30")));
        // "Ned:Neradi" in the hours extra appears on screen as "Ne radi".
        assertTrue(AppRun.texts(detalji).contains("Ne radi"));
    }

    @Test
    public void withoutAPositionItOffersToTurnGpsOn() throws Exception {
        Lok.permission();
        LocationManager lm = (LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is switched off while the permission stays granted.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityNajblizeLokacije najblize = AppRun.start(ActivityNajblizeLokacije.class);
        AppRun.idle();
        String texts = AppRun.texts(najblize);
        assertTrue(texts, texts.contains(AppRun.app().getString(R.string.gps_title)));

        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.but_ok).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, AppRun.nextIntent(najblize).getAction());
        // Tapping OK also stores gpsMsg as false in MyPrefsFile. The default of true in the lookup
        // makes a missing key fail the assert.
        assertFalse(AppRun.app().getSharedPreferences("MyPrefsFile", 0).getBoolean("gpsMsg", true));
    }
}
