/*
 * Drives the my-card screen under Robolectric after Kartice.prijava logs in with the card whose
 * server data no test changes. The lista helper turns the ViewPager to a tab, then polls until
 * that tab's fragment has a RecyclerView with an adapter and at least one laid-out row. The tests
 * read those rows as newline-joined text through AppRun.texts. Two tests load the overview once
 * and then open MojaKartica again, offline or with a card the server refuses, so the second screen
 * must show the copy kept from the first load. The logout test seeds a token and a store check-in
 * before logging in, then checks what logout sends and clears.
 */
package com.application.lillydrogerie.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.lillydrogerie.AppRun;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.activity.Barkod;
import com.application.lillydrogerie.activity.MojaKartica;
import com.application.lillydrogerie.activity.Racun_stavke;
import com.application.lillydrogerie.fragments.Kpi_fragment;
import com.application.lillydrogerie.fragments.Potrosnja_fragment;
import com.application.lillydrogerie.fragments.Racuni_fragment;
import com.application.lillydrogerie.server.LoyaltyRoutes;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My card after the login: the header, the three tabs, a receipt, the barcode and the logout. */
@RunWith(RobolectricTestRunner.class)
public class MojaKarticaTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from AppRun.server(); per Kartice, tests that change a card's server
        // data use their own card.
        AppRun.server();
    }

    /**
     * Index i is the fragment class expected at pager position i, so lista can pass the same
     * number to setCurrentItem and to this array.
     */
    private static final Class<?>[] TABOVI = {Kpi_fragment.class, Racuni_fragment.class, Potrosnja_fragment.class};

    /** Opens a tab of my card and waits for its list. */
    private static RecyclerView lista(Activity kartica, int tab) throws Exception {
        ((ViewPager) kartica.findViewById(R.id.materialup_viewpager)).setCurrentItem(tab, false);
        // A one-slot array lets the lambda below hand the found view back, because locals captured
        // by a lambda must be effectively final.
        RecyclerView[] lista = new RecyclerView[1];
        assertTrue(AppRun.waitFor(() -> {
            // Moves the scheduler 50 ms on each poll so the fragment's load and the pager's layout
            // can run; without it the tab could stay empty and the assertion would fail.
            AppRun.advance(50);
            for (Fragment f : ((MojaKartica) kartica).getSupportFragmentManager().getFragments()) {
                // The fragment manager can hold fragments for other pages, so the class check
                // keeps only this tab's fragment, and a null view skips one whose view is not yet
                // created.
                if (TABOVI[tab].isInstance(f) && f.getView() != null) {
                    lista[0] = f.getView().findViewById(R.id.my_recycler_view);
                }
            }
            // Waits for a child row, not just an adapter, because an adapter that is empty or not
            // yet laid out gives AppRun.texts nothing to read.
            return lista[0] != null && lista[0].getAdapter() != null && lista[0].getChildCount() > 0;
        }));
        return lista[0];
    }

    @Test
    public void myCardShowsTheHolderOverviewReceiptsAndSpending() throws Exception {
        Activity kartica = Kartice.prijava(Kartice.ANA, Kartice.ANA_LOZINKA);
        assertTrue(kartica instanceof MojaKartica);
        assertEquals("Ana Petrović", ((TextView) kartica.findViewById(R.id.Ime_prezime)).getText().toString());
        assertEquals(Kartice.ANA, ((TextView) kartica.findViewById(R.id.username)).getText().toString());
        ImageView avatar = kartica.findViewById(R.id.materialup_profile_image);
        // The avatar may be set after the screen first shows, so it is polled rather than checked
        // once.
        assertTrue(AppRun.waitFor(() -> avatar.getDrawable() != null));

        // Because rows are joined by newlines, a label followed by its value reads as label,
        // newline, value.
        String pregled = AppRun.texts(lista(kartica, 0));
        assertTrue(pregled, pregled.contains("Stanje cvetića\n143") && pregled.contains("194.00 Din.")
                && pregled.contains("Broj kupovina\n2"));

        RecyclerView racuni = lista(kartica, 1);
        String kupovine = AppRun.texts(racuni);
        assertTrue(kupovine, kupovine.contains("1450.00 Din.") && kupovine.contains("145.00 Din.") && kupovine.contains("Cvetići\n98"));
        // Row 0 of the receipts opens that receipt's items; tapni sends a touch down and up
        // because the list reacts to touches, not to performClick.
        Kartice.tapni(racuni, 0);
        Activity racun = AppRun.next(kartica);
        assertTrue(racun instanceof Racun_stavke);
        RecyclerView stavke = racun.findViewById(R.id.my_recycler_view);
        // Gives the items list time to fill before its text and item count are read.
        AppRun.advance(100);
        String tekst = AppRun.texts(racun);
        assertTrue(tekst, tekst.contains("14.11.2024 10:15") && tekst.contains("Šampon za kosu 250 ml")
                && tekst.contains("400.00 Din.") && tekst.contains("360.00 Din.") && tekst.contains("145.00 Din."));
        assertEquals(2, stavke.getAdapter().getItemCount());

        String potrosnja = AppRun.texts(lista(kartica, 2));
        assertTrue(potrosnja, potrosnja.contains("100.00 Din.") && potrosnja.contains("20.12.2024 12:05"));

        kartica.findViewById(R.id.btnBarcode).performClick();
        Activity barkod = AppRun.next(kartica);
        assertTrue(barkod instanceof Barkod);
        assertEquals(Kartice.ANA, ((TextView) barkod.findViewById(R.id.tvBarkod)).getText().toString());
        assertTrue(((ImageView) barkod.findViewById(R.id.ivBarkod)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void overviewComesFromTheSavedCopyWhenOffline() throws Exception {
        Activity kartica = Kartice.prijava(Kartice.ANA, Kartice.ANA_LOZINKA);
        lista(kartica, 0);
        AppRun.offline();
        MojaKartica offline = AppRun.start(MojaKartica.class);
        String pregled = AppRun.texts(lista(offline, 0));
        assertTrue(pregled, pregled.contains("Stanje cvetića\n143"));
    }

    @Test
    public void overviewComesFromTheSavedCopyWhenTheServerRefusesIt() throws Exception {
        Activity kartica = Kartice.prijava(Kartice.ANA, Kartice.ANA_LOZINKA);
        lista(kartica, 0);
        // Replacing the stored Barcode with another card number makes the server refuse the second
        // load, so the overview must come from the copy saved by the first load.
        kartica.getSharedPreferences("oma_adriatic.lilly_loyalty", 0).edit().putString("Barcode", "9930000000000099").commit();
        MojaKartica ponovo = AppRun.start(MojaKartica.class);
        String pregled = AppRun.texts(lista(ponovo, 0));
        assertTrue(pregled, pregled.contains("Stanje cvetića\n143"));
    }

    @Test
    public void logoutChecksOutOfTheStoreAndForgetsTheCard() throws Exception {
        // The token is stored before login so the check-out that logout sends can be shown to
        // carry it.
        AppRun.app().getSharedPreferences("token", 0).edit().putString("token", "tok-odjava").commit();
        Activity kartica = Kartice.prijava(Kartice.ANA, Kartice.ANA_LOZINKA);
        SharedPreferences d = PreferenceManager.getDefaultSharedPreferences(kartica);
        // Marks the user as checked in at place 110, so logout has a check-out to send for that
        // place.
        d.edit().putBoolean("checkedin", true).putString("checkedin_id", "110").putBoolean("status110", true).commit();
        // Counts the check-ins already recorded; the one logout sends is read at this index, so
        // earlier entries do not count.
        int pre = LoyaltyRoutes.checkins().size();

        kartica.findViewById(R.id.ivLogout).performClick();
        assertTrue(AppRun.waitFor(kartica::isFinishing));
        Map<String, String> checkin = LoyaltyRoutes.checkins().get(pre);
        assertEquals("Exit", checkin.get("akcija"));
        assertEquals("110", checkin.get("mpo_fk"));
        assertEquals(Kartice.ANA, checkin.get("username"));
        assertEquals("tok-odjava", checkin.get("id_token"));
        // With a default of true, this passes only if logout wrote checkedin as false; removing
        // the key would fail it.
        assertFalse(d.getBoolean("checkedin", true));
        // With a default of false, this passes whether IsLogedIn was set to false or removed.
        assertFalse(kartica.getSharedPreferences("oma_adriatic.lilly_loyalty", 0).getBoolean("IsLogedIn", false));
    }
}
