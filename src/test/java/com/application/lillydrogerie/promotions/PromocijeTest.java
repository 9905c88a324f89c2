/*
 * Exercises the promotions screens under Robolectric, with PraviTabovi's shadows installed so that
 * ActivityPromocijeTabs hosts real tab activities, reachable by their tags "Brendovi" and
 * "Objekti" through the LocalActivityManager. Tests walk click paths one list at a time. waitRows
 * polls until the list's adapter reports the expected count, tap clicks a row, and AppRun.next
 * hands back the screen that click opened, which becomes the next step. Rows are compared as
 * newline-joined TextView texts collected by texts. Some tests build intents by hand or change
 * lilly.stubs.dir to reach empty or failing data, and the last one runs XmlParserPromocije
 * directly on in-memory XML.
 */
package com.application.lillydrogerie.promotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.application.lillydrogerie.AppRun;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.XmlParserPromocije;
import com.application.lillydrogerie.activity.ActivityAkcije;
import com.application.lillydrogerie.activity.ActivityGradovi;
import com.application.lillydrogerie.activity.ActivityLokacijeDetaljiGrad;
import com.application.lillydrogerie.activity.ActivityLokacijeDetaljiPromocija;
import com.application.lillydrogerie.activity.ActivityMapaDetalji;
import com.application.lillydrogerie.activity.ActivityOpstine;
import com.application.lillydrogerie.activity.ActivityPromocije;
import com.application.lillydrogerie.activity.ActivityPromocijeDetalji;
import com.application.lillydrogerie.activity.ActivityPromocijeDetaljiObjekat;
import com.application.lillydrogerie.activity.ActivityPromocijeTabs;
import com.application.lillydrogerie.activity.ActivitySveLokacije;
import com.application.lillydrogerie.activity.BrendUGraduPromocije;
import com.application.lillydrogerie.activity.Home;
import com.application.lillydrogerie.models.BrendModel;
import com.application.lillydrogerie.models.GradModel;
import com.application.lillydrogerie.models.Promocija;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParserException;

/** The promotions: the tabs, brands → cities → promotions → venue, stores with promotions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PraviTabovi.PraviActivityGroup.class, PraviTabovi.PraviTabActivity.class, PraviTabovi.PraviTabHost.class,
        PraviTabovi.PraviTabSpec.class, PraviTabovi.BezSandboxa.class})
public class PromocijeTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        // Must run before any TabActivity starts, because the tab launch path reads the system
        // context this sets.
        PraviTabovi.pripremi();
    }

    /** The promotions screen as Home's strip opens it. */
    private ActivityPromocijeTabs tabs() throws Exception {
        // Opens promotions the way a user does, through Home's llPromocije strip, and casts the
        // screen that click launched.
        Home home = AppRun.start(Home.class);
        home.findViewById(R.id.llPromocije).performClick();
        return (ActivityPromocijeTabs) AppRun.next(home);
    }

    static void waitRows(ListView list, int count) throws InterruptedException {
        // Passes only once the list has an adapter reporting exactly count rows. A count that
        // never matches, or an adapter that never appears, fails with the "rows:" message.
        assertTrue("rows: " + (list.getAdapter() == null ? "none" : list.getAdapter().getCount()),
                AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count));
    }

    /** The texts of a list row, one per line. */
    static String row(ListView list, int position) {
        // Builds a fresh row view with no convertView, so the result does not depend on which rows
        // are currently laid out on screen.
        return texts(list.getAdapter().getView(position, null, list));
    }

    static String texts(View view) {
        // A TextView, including any subclass, contributes its text plus "\n" and is not searched
        // further.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        // Walks children depth-first in index order. For example, a row holding TextViews "Knez
        // Mihailova 12", "20.06.2025" and "10:00-18:00" yields "Knez Mihailova
        // 12\n20.06.2025\n10:00-18:00\n". A view that is neither a TextView nor a ViewGroup adds
        // nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    static void tap(ListView list, int position) {
        // Clicks through a freshly built row view and passes the position as the id too, so the
        // click does not need the row to be on screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void tabsHostBrandsAndStoresAndRefreshKeepsTheTab() throws Exception {
        ActivityPromocijeTabs tabs = tabs();
        // Tab screens are found by their tag in the tab activity's LocalActivityManager, not by
        // view lookup.
        ActivityPromocije brendovi = (ActivityPromocije) tabs.getLocalActivityManager().getActivity("Brendovi");
        waitRows(brendovi.getListView(), 3);
        // the brands' logos arrive from the server
        AppRun.idle();
        final ImageView logo = (ImageView) brendovi.getListView().getChildAt(0).findViewById(R.id.brendpromocije_listitem);
        assertTrue(AppRun.waitFor(() -> logo.getDrawable() != null));
        AppRun.png(tabs, "promocije_brendovi");

        // Selecting tab 1 brings up the Objekti tab, whose screen is fetched by tag next.
        tabs.getTabHost().setCurrentTab(1);
        ActivityGradovi gradovi = (ActivityGradovi) tabs.getLocalActivityManager().getActivity("Objekti");
        waitRows(gradovi.getListView(), 4);
        assertTrue(row(gradovi.getListView(), 0).contains("Beograd"));

        // Refresh relaunches the tab screen rather than reloading in place. The intent carries
        // tab=object and exactly FLAG_ACTIVITY_NO_HISTORY, so any other flag would fail the
        // equality check.
        tabs.findViewById(R.id.actionbar_btn).performClick();
        Intent refresh = AppRun.nextIntent(tabs);
        assertEquals("object", refresh.getStringExtra("tab"));
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, refresh.getFlags());
        assertTrue(tabs.isFinishing());
        // Starting from that intent must reopen on tab index 1.
        ActivityPromocijeTabs again = AppRun.start(ActivityPromocijeTabs.class, refresh);
        assertEquals(1, again.getTabHost().getCurrentTab());
    }

    @Test
    public void helpOverlayAndStrip() throws Exception {
        ActivityPromocijeTabs tabs = AppRun.start(ActivityPromocijeTabs.class);
        View help = tabs.findViewById(R.id.helpscreen);
        // The help overlay opens through the lok_help options menu item.
        shadowOf((Activity) tabs).clickMenuItem(R.id.lok_help);
        assertEquals(View.VISIBLE, help.getVisibility());
        // Back first hides the overlay, and the screen stays open.
        tabs.onBackPressed();
        assertEquals(View.GONE, help.getVisibility());
        assertFalse(tabs.isFinishing());

        // The llAkcije strip opens the offers hub and closes the promotions screen.
        tabs.findViewById(R.id.llAkcije).performClick();
        assertTrue(AppRun.next(tabs) instanceof ActivityAkcije);
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void brandToCitiesToPromotionsToVenue() throws Exception {
        ActivityPromocijeTabs tabs = tabs();
        ActivityPromocije brendovi = (ActivityPromocije) tabs.getLocalActivityManager().getActivity("Brendovi");
        waitRows(brendovi.getListView(), 3);
        tap(brendovi.getListView(), 0);
        ActivityGradovi gradovi = (ActivityGradovi) AppRun.next(brendovi);
        // activitySender marks that the cities screen was reached from the brands path.
        assertEquals("brendovi_gradovi", gradovi.getIntent().getStringExtra("activitySender"));
        waitRows(gradovi.getListView(), 1);
        assertTrue(row(gradovi.getListView(), 0).contains("Beograd"));

        tap(gradovi.getListView(), 0);
        ActivityPromocijeDetalji detalji = (ActivityPromocijeDetalji) AppRun.next(gradovi);
        waitRows(detalji.getListView(), 2);
        // Row 0 must hold exactly three lines: address, date and time.
        assertEquals("Knez Mihailova 12\n20.06.2025\n10:00-18:00\n", row(detalji.getListView(), 0));
        final ImageView logo = (ImageView) detalji.findViewById(R.id.promocije_logo);
        assertTrue(AppRun.waitFor(() -> logo.getDrawable() != null));
        AppRun.png(detalji, "promocije_detalji");

        tap(detalji.getListView(), 0);
        ActivityLokacijeDetaljiPromocija venue = (ActivityLokacijeDetaljiPromocija) AppRun.next(detalji);
        final TextView naziv = (TextView) venue.findViewById(R.id.detalji_nazivlokacije);
        // Waits for the venue name and for the progress bar to hide before reading all texts, so
        // the loaded details are in place.
        assertTrue(AppRun.waitFor(() -> naziv.getText().toString().equals("Drogerija Knez Mihailova")));
        assertTrue(AppRun.waitFor(() -> venue.findViewById(R.id.simpleprogress).getVisibility() == View.GONE));
        String texts = AppRun.texts(venue);
        assertTrue(texts, texts.contains("Example Shop lokacije - Beograd") && texts.contains("Knez Mihailova 12")
                && texts.contains("08:00-22:00") && texts.contains("09:00-22:00") && texts.contains("10:00-20:00"));
        AppRun.png(venue, "promocije_venue");

        venue.findViewById(R.id.but_mobilni).performClick();
        Intent dial = AppRun.nextIntent(venue);
        // ACTION_DIAL opens the dialer with the number and places no call itself.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+381 64 110 1011", dial.getData().toString());
        venue.findViewById(R.id.but_seeonmap).performClick();
        Intent mapa = AppRun.nextIntent(venue);
        assertEquals(ActivityMapaDetalji.class.getName(), mapa.getComponent().getClassName());
        // Coordinates and city travel as string extras to ActivityMapaDetalji.
        assertEquals("44.817020", mapa.getStringExtra("keyLatitude"));
        assertEquals("Beograd", mapa.getStringExtra("keyGrad"));
    }

    @Test
    public void venueWithoutEntriesShowsThePanel() throws Exception {
        // An objId the data has no entries for must bring up the noresults panel.
        Intent intent = new Intent(AppRun.app(), ActivityLokacijeDetaljiPromocija.class).putExtra("objId", "999");
        Activity venue = AppRun.start(ActivityLokacijeDetaljiPromocija.class, intent);
        final View panel = venue.findViewById(R.id.noresults);
        assertTrue(AppRun.waitFor(() -> panel.getVisibility() == View.VISIBLE));
    }

    @Test
    public void refreshThatLoadsAfterAFailedLoadHidesThePanel() throws Exception {
        Intent intent = new Intent(AppRun.app(), ActivityPromocijeDetalji.class)
                .putExtra("gradId", "2").putExtra("idBrenda", "1").putExtra("logoPromocije", "nema.png");
        String podaci = System.getProperty("lilly.stubs.dir", "stubs");
        ActivityPromocijeDetalji detalji;
        final View panel;
        try {
            // without its data the stand-in server answers with an error
            System.setProperty("lilly.stubs.dir", "nema");
            detalji = AppRun.start(ActivityPromocijeDetalji.class, intent);
            panel = detalji.findViewById(R.id.noresults);
            assertTrue(AppRun.waitFor(() -> panel.getVisibility() == View.VISIBLE));
        } finally {
            // Restored before the refresh below, so that the refresh reads the normal data.
            System.setProperty("lilly.stubs.dir", podaci);
        }
        // A successful refresh must fill two rows and hide the panel left from the failed load.
        detalji.findViewById(R.id.actionbar_btn).performClick();
        waitRows(detalji.getListView(), 2);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void storesWithPromotionsByCityAndMunicipality() throws Exception {
        ActivityPromocijeTabs tabs = tabs();
        tabs.getTabHost().setCurrentTab(1);
        ActivityGradovi gradovi = (ActivityGradovi) tabs.getLocalActivityManager().getActivity("Objekti");
        waitRows(gradovi.getListView(), 4);
        // The first city leads to its municipalities, where row 2 is Zemun.
        tap(gradovi.getListView(), 0);
        ActivityOpstine opstine = (ActivityOpstine) AppRun.next(gradovi);
        waitRows(opstine.getListView(), 3);
        assertTrue(row(opstine.getListView(), 2).contains("Zemun"));

        tap(opstine.getListView(), 2);
        ActivitySveLokacije objekti = (ActivitySveLokacije) AppRun.next(opstine);
        waitRows(objekti.getListView(), 1);
        tap(objekti.getListView(), 0);
        ActivityPromocijeDetaljiObjekat objekat = (ActivityPromocijeDetaljiObjekat) AppRun.next(objekti);
        waitRows(objekat.getListView(), 1);
        assertEquals("27.06.2025\n10:00-16:00\n", row(objekat.getListView(), 0));
        String texts = AppRun.texts(objekat);
        // The header texts must include the store's city, municipality and name, plus the
        // rasporedpromocija_objekat string.
        assertTrue(texts, texts.contains("Beograd - Zemun - promocije") && texts.contains("Drogerija Zemun Kej")
                && texts.contains(objekat.getString(R.string.rasporedpromocija_objekat)));
        AppRun.idle();
        final ImageView logo = (ImageView) objekat.getListView().getChildAt(0).findViewById(R.id.logopromocije_listitem);
        assertTrue(AppRun.waitFor(() -> logo.getDrawable() != null));
        AppRun.png(objekat, "promocije_objekat");

        // refresh loads the same store again
        objekat.findViewById(R.id.actionbar_btn).performClick();
        // Refreshing must again give exactly one row, not add to the earlier one.
        waitRows(objekat.getListView(), 1);
    }

    @Test
    public void storeBadgeOpensTheStoresPromotions() throws Exception {
        Intent intent = new Intent(AppRun.app(), ActivityLokacijeDetaljiGrad.class)
                .putExtra("gradId", "3").putExtra("activitySender", "ActivityGradovi");
        Activity grad = AppRun.start(ActivityLokacijeDetaljiGrad.class, intent);
        final View badge = grad.findViewById(R.id.promobadge);
        // The badge shows only after the store data loads, so it is awaited before the click.
        assertTrue(AppRun.waitFor(() -> badge.getVisibility() == View.VISIBLE));
        badge.performClick();
        ActivityPromocijeDetaljiObjekat objekat = (ActivityPromocijeDetaljiObjekat) AppRun.next(grad);
        waitRows(objekat.getListView(), 1);
        assertEquals("28.06.2025\n10:00-18:00\n", row(objekat.getListView(), 0));
        // On the store's own promotions screen the badge stays hidden.
        assertEquals(View.GONE, objekat.findViewById(R.id.promobadge).getVisibility());
    }

    @Test
    public void brandInCityScreenListsTheVenues() throws Exception {
        // Only the brand id is set; the screen needs nothing else from the brand.
        BrendModel brend = new BrendModel();
        brend.setBrend_id("3");
        Intent intent = new Intent(AppRun.app(), BrendUGraduPromocije.class)
                .putExtra("brend_grad", new GradModel("Novi Sad", "1", "3")).putExtra("brend_brend", brend);
        BrendUGraduPromocije screen = AppRun.start(BrendUGraduPromocije.class, intent);
        ListView list = screen.findViewById(R.id.listView_brend_u_gradu_promocije);
        waitRows(list, 1);
        // A venue row holds four lines: name, address, date and time.
        assertEquals("Apoteka Liman\nBulevar cara Lazara 50\n15.06.2025\n09:00-17:00\n", row(list, 0));
    }

    @Test
    public void parserNeedsThePromocijeRootAndMapsEachField() throws Exception {
        // Besides the real entry, this XML nests an empty promocija inside an x element and adds
        // an unknown novo tag. Exactly one entry must come out.
        String xml = "<promocije><x><promocija/></x><promocija><src>a.png</src><naslov>N</naslov>"
                + "<brend_id>7</brend_id><datum></datum><vreme>10-12</vreme><adresa_objekta>Ulica 1</adresa_objekta>"
                + "<gID>2</gID><objID>101</objID><novo>z</novo></promocija></promocije>";
        ArrayList<Promocija> p = new XmlParserPromocije().parse(stream(xml));
        assertEquals(1, p.size());
        Promocija a = p.get(0);
        // The joined fields show each tag landing in its getter. The empty datum gives "", seen as
        // nothing between its two pipes.
        assertEquals("a.png|N|7||10-12|Ulica 1|2|101", a.getSrc() + "|" + a.getNaslov() + "|" + a.getB_id() + "|"
                + a.getDatum() + "|" + a.getVreme() + "|" + a.getObj_adresa() + "|" + a.getObj_gid() + "|" + a.getObj_id());
        // A promocija with no children still yields an entry, and its src stays null.
        assertNull(new XmlParserPromocije().parse(stream("<promocije><promocija/></promocije>")).get(0).getSrc());
        try {
            // Any root other than promocije must throw XmlPullParserException.
            new XmlParserPromocije().parse(stream("<lokacije><promocija/></lokacije>"));
            fail("another root must not parse");
        } catch (XmlPullParserException expected) {
        }
    }

    // Encodes as UTF-8 so the parser reads the same characters the string held.
    private static ByteArrayInputStream stream(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }
}
