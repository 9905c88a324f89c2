/*
 * Checks the nearby places list in Lokacije. With a last known position set, the fragment fills a
 * RecyclerView ordered by distance, and it still holds four entries after the location client
 * reconnects. With no position, the screen shows the GPS message. Reflection reaches the
 * fragment's private mGoogleApiClient, so the test depends on that field's name.
 */
package com.application.lillydrogerie.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.application.lillydrogerie.AppRun;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.activity.Lokacije;
import com.application.lillydrogerie.fragments.Najblizi_gradovi_fragment;
import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lokacije with its nearby places fragment. */
@RunWith(RobolectricTestRunner.class)
public class LokacijeTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
    }

    @Test
    public void placesAreSortedByDistanceFromThePosition() throws Exception {
        // The position is set before start so that it is already the last known one when the
        // screen starts.
        Lok.position(45.25, 19.84);
        Lokacije lokacije = AppRun.start(Lokacije.class);
        RecyclerView list = lokacije.findViewById(R.id.my_recycler_view);
        assertTrue(AppRun.waitFor(() -> list.getAdapter() != null));
        // A RecyclerView creates rows only once it is laid out, so the content view is measured
        // and laid out at 1080x1920 before its texts are read.
        lokacije.findViewById(android.R.id.content).measure(1080, 1920);
        lokacije.findViewById(android.R.id.content).layout(0, 0, 1080, 1920);
        String texts = AppRun.texts(lokacije);
        assertEquals(4, list.getAdapter().getItemCount());
        // The title comes straight before the first row, so the row showing 0.3 must be the
        // nearest place.
        assertTrue(texts, texts.startsWith("Lokacije\nCirpanova\nFutoska\n0.3"));
        // Farther places come later, with Beograd after the Novi Sad places.
        assertTrue(texts, texts.indexOf("Stadion Vojvodine") < texts.indexOf("Objekat 115")
                && texts.indexOf("Objekat 115") < texts.indexOf("Beograd"));
        AppRun.png(lokacije, "lokacije_fragment");
    }

    @Test
    public void placesShownAgainAfterAReconnectionAreNotRepeated() throws Exception {
        Lok.position(45.25, 19.84);
        Lokacije lokacije = AppRun.start(Lokacije.class);
        RecyclerView list = lokacije.findViewById(R.id.my_recycler_view);
        assertTrue(AppRun.waitFor(() -> list.getAdapter() != null));
        RecyclerView.Adapter prvi = list.getAdapter();

        // The connection to the location service drops and the fragment connects again.
        Najblizi_gradovi_fragment mesta = (Najblizi_gradovi_fragment) lokacije.getSupportFragmentManager().findFragmentById(R.id.najblizi_gradovi);
        // getDeclaredField throws NoSuchFieldException if the fragment's field is renamed.
        Field klijent = Najblizi_gradovi_fragment.class.getDeclaredField("mGoogleApiClient");
        klijent.setAccessible(true);
        ((GoogleApiClient) klijent.get(mesta)).disconnect();
        // A new adapter instance marks the reload. A count still at 4 shows that the places were
        // not added a second time.
        mesta.onConnectionSuspended(1);
        assertTrue(AppRun.waitFor(() -> list.getAdapter() != prvi));
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void withoutAPositionItOffersTheLocationSettings() throws Exception {
        Lok.permission();
        // The permission is granted but no last known position is set.
        Lokacije lokacije = AppRun.start(Lokacije.class);
        AppRun.idle();
        assertTrue(AppRun.texts(lokacije), AppRun.texts(lokacije).contains("GPS nije upaljen"));
    }
}
