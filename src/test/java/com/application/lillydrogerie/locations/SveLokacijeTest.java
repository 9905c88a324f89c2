/*
 * Walks the all-locations tree from ActivityGradovi. A city with several stores opens
 * ActivitySveLokacije and then a store's details, while a city with one store goes straight to
 * ActivityLokacijeDetaljiGrad. Beograd goes through ActivityOpstine, where each municipality
 * behaves the same way. The activitySender extra picks the mode: "svelokacije" for the store tree,
 * "tab_objekti" for stores with promotions. Each screen is read only after its list adapter
 * appears, and rows are found by text through Lok.row and tapped with Lok.tap.
 */
package com.application.lillydrogerie.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.application.lillydrogerie.AppRun;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.activity.ActivityGradovi;
import com.application.lillydrogerie.activity.ActivityLokacijeDetalji;
import com.application.lillydrogerie.activity.ActivityLokacijeDetaljiGrad;
import com.application.lillydrogerie.activity.ActivityLokacijeDetaljiOpstina;
import com.application.lillydrogerie.activity.ActivityOpstine;
import com.application.lillydrogerie.activity.ActivityPromocijeDetaljiObjekat;
import com.application.lillydrogerie.activity.ActivitySveLokacije;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * All locations: cities with their store counts; a city with several stores lists them, a city
 * with one opens its store; Belgrade goes through its municipalities.
 */
@RunWith(RobolectricTestRunner.class)
public class SveLokacijeTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
    }

    /**
     * Starts the city list the way the hub does and waits for its adapter, so callers can read
     * rows straight away.
     */
    private ActivityGradovi gradovi() throws Exception {
        Intent intent = new Intent(AppRun.app(), ActivityGradovi.class).putExtra("activitySender", "svelokacije");
        ActivityGradovi gradovi = AppRun.start(ActivityGradovi.class, intent);
        assertTrue(AppRun.waitFor(() -> gradovi.getListAdapter() != null));
        return gradovi;
    }

    @Test
    public void cityWithSeveralStoresListsThemAndAStoreOpensItsDetails() throws Exception {
        ActivityGradovi gradovi = gradovi();
        String texts = AppRun.texts(gradovi);
        // The count word changes with the number: 1 objekat, 3 objekta, 6 objekata.
        assertTrue(texts, texts.contains("Beograd\n6 objekata") && texts.contains("Niš\n1 objekat")
                && texts.contains("Novi Sad\n3 objekta"));
        AppRun.png(gradovi, "lokacije_gradovi");

        // Lok.row throws an AssertionError if no row holds the text, so a renamed city stops the
        // test here.
        Lok.tap(gradovi, Lok.row(gradovi, "Novi Sad"));
        ActivitySveLokacije sve = (ActivitySveLokacije) AppRun.next(gradovi);
        assertTrue(AppRun.waitFor(() -> sve.getListAdapter() != null));
        assertEquals(3, sve.getListAdapter().getCount());
        texts = AppRun.texts(sve);
        // The title joins "Shop lokacije" with the city name.
        assertTrue(texts, texts.contains("Shop lokacije - Novi Sad") && texts.contains("Apoteka Liman\nBulevar cara Lazara 50"));
        AppRun.png(sve, "lokacije_svelokacije");

        Lok.tap(sve, Lok.row(sve, "Zmaj Jovina"));
        Activity detalji = AppRun.next(sve);
        // A store in a list opens ActivityLokacijeDetalji, the screen whose extras DetaljiTest
        // sets by hand.
        assertTrue(detalji instanceof ActivityLokacijeDetalji);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(detalji).contains("Zmaj Jovina 8")));
        texts = AppRun.texts(detalji);
        assertTrue(texts, texts.contains("Novi Sad - Zmaj Jovina 8") && texts.contains("08:00-21:00")
                && texts.contains("09:00-15:00") && texts.contains("+381 21 450 1122"));
    }

    @Test
    public void cityWithOneStoreOpensItsDetails() throws Exception {
        ActivityGradovi gradovi = gradovi();
        Lok.tap(gradovi, Lok.row(gradovi, "Niš"));
        Intent intent = AppRun.nextIntent(gradovi);
        assertEquals(ActivityLokacijeDetaljiGrad.class.getName(), intent.getComponent().getClassName());
        // Niš has one store, so the tap skips the store list and sends gradId 3, the id
        // DetaljiTest starts with.
        assertEquals("3", intent.getStringExtra("gradId"));
    }

    @Test
    public void belgradeGoesThroughItsMunicipalities() throws Exception {
        ActivityGradovi gradovi = gradovi();
        Lok.tap(gradovi, Lok.row(gradovi, "Beograd"));
        // Beograd is split by municipality, so tapping it opens ActivityOpstine.
        ActivityOpstine opstine = (ActivityOpstine) AppRun.next(gradovi);
        assertTrue(AppRun.waitFor(() -> opstine.getListAdapter() != null));
        String texts = AppRun.texts(opstine);
        assertTrue(texts, texts.contains("Shop lokacije - Beograd") && texts.contains("Zemun\n2 objekta")
                && texts.contains("Vračar\n1 objekat"));

        Lok.tap(opstine, Lok.row(opstine, "Zemun"));
        ActivitySveLokacije sve = (ActivitySveLokacije) AppRun.next(opstine);
        // The city list's sender reaches the municipality's store list.
        assertEquals("sve_lokacije", sve.getIntent().getStringExtra("activitySender"));
        assertTrue(AppRun.waitFor(() -> sve.getListAdapter() != null));
        texts = AppRun.texts(sve);
        assertTrue(texts, texts.contains("Shop lokacije - Beograd - Zemun") && texts.contains("Drogerija Zemun Kej")
                && sve.getListAdapter().getCount() == 2);

        // Glavna 15 is the Zemun store without a promotion. Its details say "Ne radi" for a closed
        // day and hide the badge.
        Lok.tap(sve, Lok.row(sve, "Glavna 15"));
        Activity detalji = AppRun.next(sve);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(detalji).contains("Ne radi")));
        assertTrue(AppRun.texts(detalji).contains("Beograd - Zemun"));
        assertEquals(View.GONE, detalji.findViewById(R.id.promobadge).getVisibility());

        // A store with a promotion shows the badge, which opens the store's promotions.
        Lok.tap(sve, Lok.row(sve, "Kej oslobođenja 20"));
        Activity kej = AppRun.next(sve);
        View badge = kej.findViewById(R.id.promobadge);
        assertTrue(AppRun.waitFor(() -> badge.getVisibility() == View.VISIBLE));
        badge.performClick();
        Intent promo = AppRun.nextIntent(kej);
        assertEquals("106", promo.getStringExtra("objId"));
        // Here the title uses the municipality name, whereas the Niš store's title uses the city
        // name.
        assertEquals("Zemun - promocije", promo.getStringExtra("actionbarTxt"));

        Lok.tap(opstine, Lok.row(opstine, "Vračar"));
        // Vračar has one store, so it goes straight to ActivityLokacijeDetaljiOpstina with
        // opstinaId 3, the id DetaljiTest uses.
        Intent intent = AppRun.nextIntent(opstine);
        assertEquals(ActivityLokacijeDetaljiOpstina.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("opstinaId"));
    }

    @Test
    public void promotionsTabListsTheStoresWithPromotions() throws Exception {
        // The same city list, started with sender tab_objekti, lists only stores that have a
        // promotion.
        Intent intent = new Intent(AppRun.app(), ActivityGradovi.class).putExtra("activitySender", "tab_objekti");
        ActivityGradovi gradovi = AppRun.start(ActivityGradovi.class, intent);
        assertTrue(AppRun.waitFor(() -> gradovi.getListAdapter() != null));
        Lok.tap(gradovi, Lok.row(gradovi, "Novi Sad"));
        ActivitySveLokacije sve = (ActivitySveLokacije) AppRun.next(gradovi);
        assertTrue(AppRun.waitFor(() -> sve.getListAdapter() != null));
        String texts = AppRun.texts(sve);
        // The title now starts with "Shop promocije", and Novi Sad shows one of its three stores.
        assertTrue(texts, texts.contains("Shop promocije - Novi Sad") && sve.getListAdapter().getCount() == 1);

        Lok.tap(sve, 0);
        // In this mode a row goes straight to the store's promotions instead of its details.
        Intent promo = AppRun.nextIntent(sve);
        assertEquals(ActivityPromocijeDetaljiObjekat.class.getName(), promo.getComponent().getClassName());
        assertEquals("111", promo.getStringExtra("objId"));
        assertEquals("Novi Sad - promocije", promo.getStringExtra("actionbarTxt"));
        // The latitude travels as a string with six decimals, 45.244200.
        assertEquals("45.244200", promo.getStringExtra("keyLatitude"));
    }

    @Test
    public void emptyFeedShowsThePanelAndOfflineOnlyAToast() throws Exception {
        // Municipality 99 under Beograd has no stores, so the panel shows.
        Intent prazno = new Intent(AppRun.app(), ActivitySveLokacije.class).putExtra("activitySender", "sve_lokacije")
                .putExtra("gradId", "2").putExtra("opstinaId", "99").putExtra("nazivGrada", "Beograd").putExtra("nazivOpstine", "X");
        ActivitySveLokacije sve = AppRun.start(ActivitySveLokacije.class, prazno);
        View noresults = sve.findViewById(R.id.noresults);
        assertTrue(AppRun.waitFor(() -> noresults.getVisibility() == View.VISIBLE));

        // With the connection off, the city list only shows a toast and never gets an adapter.
        AppRun.offline();
        Intent intent = new Intent(AppRun.app(), ActivityGradovi.class).putExtra("activitySender", "svelokacije");
        ActivityGradovi gradovi = AppRun.start(ActivityGradovi.class, intent);
        // The toast is checked right after start, without waiting.
        assertEquals(AppRun.app().getString(R.string.toast_no_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(null, gradovi.getListAdapter());
    }
}
