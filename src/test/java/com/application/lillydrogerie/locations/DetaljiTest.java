/*
 * Runs the store details screens after AppRun.server is set up: a city's or a municipality's
 * single store, with its text, icon and small map, and then what its buttons start. Each screen
 * starts from an Intent with string extras that use the same ids the list tests see in their
 * intents. Before reading the screen, the tests wait for a visible badge, a map marker or the
 * no-results panel as the sign that loading has finished. The static map helper, which
 * NajblizeLokacijeTest also uses, gets the GoogleMap out of a SupportMapFragment so its markers
 * and camera can be checked.
 */
package com.application.lillydrogerie.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.application.lillydrogerie.AppRun;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.activity.ActivityLokacijeDetalji;
import com.application.lillydrogerie.activity.ActivityLokacijeDetaljiGrad;
import com.application.lillydrogerie.activity.ActivityLokacijeDetaljiOpstina;
import com.application.lillydrogerie.activity.ActivityMapaDetalji;
import com.application.lillydrogerie.activity.ActivityPromocijeDetaljiObjekat;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * A store's details loaded from the server: hours cut from radnovreme, the pharmacy or shop icon,
 * the phones, the small map with its pin, the promotions badge and the big map.
 */
@RunWith(RobolectricTestRunner.class)
public class DetaljiTest {

    /**
     * Every test grants ACCESS_FINE_LOCATION through Lok.permission, so each screen starts with
     * the location permission already held.
     */
    @Before
    public void setUp() throws Exception {
        AppRun.server();
        Lok.permission();
    }

    /** The map the screen's map fragment holds. */
    static GoogleMap map(FragmentActivity activity, int id) {
        // A one-element array lets the lambda store the map, because a lambda can only capture
        // effectively final locals. AppRun.idle gives the async callback its turn. If the callback
        // has not run yet, null is returned.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id)).getMapAsync(m -> map[0] = m);
        AppRun.idle();
        return map[0];
    }

    @Test
    public void cityStoreShowsDetailsDialsAndOpensPromotionsAndMap() throws Exception {
        // gradId 3 is the id the city list sends for Niš, the city with one store, as
        // SveLokacijeTest checks.
        Intent intent = new Intent(AppRun.app(), ActivityLokacijeDetaljiGrad.class)
                .putExtra("gradId", "3").putExtra("activitySender", "ActivityGradovi");
        ActivityLokacijeDetaljiGrad detalji = AppRun.start(ActivityLokacijeDetaljiGrad.class, intent);
        View badge = detalji.findViewById(R.id.promobadge);
        // The badge turning visible is taken as the sign that the store's data has arrived, so
        // texts are read only after it.
        assertTrue(AppRun.waitFor(() -> badge.getVisibility() == View.VISIBLE));
        String texts = AppRun.texts(detalji);
        // Each time range is followed by a newline, so it must be where its text ends, not just a
        // part of a longer string.
        assertTrue(texts, texts.contains("Niš") && texts.contains("Drogerija Obrenovićeva") && texts.contains("Obrenovićeva 30")
                && texts.contains("08:00-20:00\n") && texts.contains("08:00-15:00\n") && texts.contains("09:00-14:00\n"));
        GoogleMap map = map(detalji, R.id.gmap_small);
        // The pin sits on the store's coordinates and the camera is at zoom 15. The zero delta
        // makes the float comparison exact.
        assertEquals(new LatLng(43.3201, 21.8953), map.getMarkers().get(0).getPosition());
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
        AppRun.png(detalji, "lokacije_detalji_grad");

        detalji.findViewById(R.id.but_mobilni).performClick();
        Intent dial = AppRun.nextIntent(detalji);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills in the dialler, so the number keeps its spaces in the tel: URI
        // and no call is placed.
        assertEquals("tel:+381 64 110 1099", dial.getData().toString());

        badge.performClick();
        Intent promo = AppRun.nextIntent(detalji);
        // The promotions screen gets store id 109 and a title made of the city name plus " -
        // promocije".
        assertEquals(ActivityPromocijeDetaljiObjekat.class.getName(), promo.getComponent().getClassName());
        assertEquals("109", promo.getStringExtra("objId"));
        assertEquals("Niš - promocije", promo.getStringExtra("actionbarTxt"));

        detalji.findViewById(R.id.but_seeonmap).performClick();
        // Unlike the dial and promotions taps, this one is followed into the started
        // ActivityMapaDetalji. Idle lets that screen fill in its title.
        ActivityMapaDetalji mapa = (ActivityMapaDetalji) AppRun.next(detalji);
        AppRun.idle();
        assertTrue(AppRun.texts(mapa).contains("Niš - Obrenovićeva 30"));
        GoogleMap velika = map(mapa, R.id.gmap_big);
        // The big map pins the same coordinates as the small one, which shows that the position is
        // passed on to the map screen.
        assertEquals(new LatLng(43.3201, 21.8953), velika.getMarkers().get(0).getPosition());
    }

    @Test
    public void municipalityPharmacyWithoutLandlineAndItsMap() throws Exception {
        Intent intent = new Intent(AppRun.app(), ActivityLokacijeDetaljiOpstina.class)
                .putExtra("opstinaId", "3").putExtra("nazivOpstine", "Vračar").putExtra("activitySender", "ActivityOpstine");
        ActivityLokacijeDetaljiOpstina detalji = AppRun.start(ActivityLokacijeDetaljiOpstina.class, intent);
        // Here the first marker on the small map is the load signal. map() is called again on each
        // poll.
        assertTrue(AppRun.waitFor(() -> !map(detalji, R.id.gmap_small).getMarkers().isEmpty()));
        // The place line joins the city with the nazivOpstine extra, giving "Beograd - Vračar".
        assertTrue(AppRun.texts(detalji).contains("Beograd - Vračar\n"));
        assertEquals(View.GONE, detalji.findViewById(R.id.promobadge).getVisibility());
        // The type icon is checked through the drawable resource it was created from: this store
        // is a pharmacy.
        assertEquals(R.drawable.apoteka_icon, shadowOf(((ImageView) detalji.findViewById(R.id.detalji_tiplokacije1)).getDrawable()).getCreatedFromResId());

        // "Nema ..." is not a number to dial.
        detalji.findViewById(R.id.but_fixni).performClick();
        // A null next intent means the tap started nothing.
        assertNull(AppRun.nextIntent(detalji));

        // The map frame itself, and not only the see-on-map button, opens the map screen.
        detalji.findViewById(R.id.mapframe).performClick();
        Activity mapa = AppRun.next(detalji);
        AppRun.idle();
        assertTrue(AppRun.texts(mapa), AppRun.texts(mapa).contains("Beograd - Njegoševa 30"));
    }

    @Test
    public void cityAndMunicipalityWithoutStoresShowTheNoResultsPanel() throws Exception {
        // Id 99 has no stores on either the city screen or the municipality screen.
        Intent grad = new Intent(AppRun.app(), ActivityLokacijeDetaljiGrad.class)
                .putExtra("gradId", "99").putExtra("activitySender", "ActivityGradovi");
        View prazanGrad = AppRun.start(ActivityLokacijeDetaljiGrad.class, grad).findViewById(R.id.noresults);
        assertTrue(AppRun.waitFor(() -> prazanGrad.getVisibility() == View.VISIBLE));

        Intent opstina = new Intent(AppRun.app(), ActivityLokacijeDetaljiOpstina.class)
                .putExtra("opstinaId", "99").putExtra("nazivOpstine", "X").putExtra("activitySender", "ActivityOpstine");
        View praznaOpstina = AppRun.start(ActivityLokacijeDetaljiOpstina.class, opstina).findViewById(R.id.noresults);
        assertTrue(AppRun.waitFor(() -> praznaOpstina.getVisibility() == View.VISIBLE));
    }

    @Test
    public void helpAndBackWhileTheMapIsStillLoading() throws Exception {
        // Coordinates and hours arrive as string extras. The hours string is in the radnovreme
        // form that the screen cuts into days.
        Intent intent = new Intent(AppRun.app(), ActivityLokacijeDetalji.class).putExtra("keyLatitude", "45.2551")
                .putExtra("keyLongitude", "19.8452").putExtra("keyNaziv", "Drogerija Zmaj Jovina").putExtra("keyAdresa", "Zmaj Jovina 8")
                .putExtra("keyRadnovreme", "Pon-Pet:08:00-21:00Sub:08:00-21:00Ned:09:00-15:00")
                .putExtra("activitySender", "sve_lokacije").putExtra("imaPromociju", "nema");
        // Only create() runs, so help and back are used on a screen that has not been started or
        // resumed.
        ActivityLokacijeDetalji detalji = Robolectric.buildActivity(ActivityLokacijeDetalji.class, intent).create().get();
        detalji.onOptionsItemSelected(new RoboMenuItem(R.id.lok_help));
        assertFalse(detalji.isFinishing());
        // After the help item, back still finishes this screen, whereas the locations hub closes
        // its help overlay instead.
        detalji.onBackPressed();
        assertTrue(detalji.isFinishing());
    }
}
