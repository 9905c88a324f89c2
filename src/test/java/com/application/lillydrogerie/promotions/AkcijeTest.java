/*
 * Drives the offers screens under Robolectric, reaching each screen either through Home's click
 * path or by starting it directly. Each test then polls with AppRun.waitFor until asynchronously
 * loaded text, pager pages or images appear, and only then asserts on them. Two tests steer where
 * the data comes from: one points the lilly.stubs.dir system property at a temporary directory
 * holding its own juice-price XML, and the other writes a different feed address into
 * ActivityPlatis2's private URL field before the activity is set up. AppRun.png saves screens once
 * they reach their asserted state.
 */
package com.application.lillydrogerie.promotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.lillydrogerie.AppRun;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.activity.ActivityAkcije;
import com.application.lillydrogerie.activity.ActivityPlatis2;
import com.application.lillydrogerie.activity.ActivityPromocijeTabs;
import com.application.lillydrogerie.activity.ActivityWeekendStocks;
import com.application.lillydrogerie.activity.Home;
import com.application.lillydrogerie.activity.Platis2Nosis3;
import com.application.lillydrogerie.activity.SokCena;
import com.github.ducna01598.jhorizontallistview.HorizontalListView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The offers: the hub, the juice price, the 3-for-2 and weekend pagers, the 3-for-2 row. */
@RunWith(RobolectricTestRunner.class)
public class AkcijeTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test below starts only after AppRun's server step.
        AppRun.server();
    }

    private ActivityAkcije akcije() throws Exception {
        // Reaches the hub the way a user would: start Home, click llAkcije, then cast whatever
        // AppRun.next reports as launched. A ClassCastException here means the click opened some
        // other screen.
        Home home = AppRun.start(Home.class);
        home.findViewById(R.id.llAkcije).performClick();
        return (ActivityAkcije) AppRun.next(home);
    }

    /** The pager's pages, once the feed is in. */
    private static ViewPager pages(ActivityPlatis2 screen, int count) throws InterruptedException {
        ViewPager pager = screen.findViewById(R.id.pager);
        // The progress bar turning GONE is taken as the sign that the feed has finished loading.
        // Counting pages before that could see the pager before it was filled.
        assertTrue(AppRun.waitFor(() -> screen.findViewById(R.id.pBar).getVisibility() == View.GONE));
        assertEquals(count, pager.getAdapter().getCount());
        return pager;
    }

    @Test
    public void juiceButtonShowsPriceAndDate() throws Exception {
        ActivityAkcije akcije = akcije();
        // Captured before the click, while the hub is still the screen shown.
        AppRun.png(akcije, "akcije");
        akcije.findViewById(R.id.btnSok).performClick();
        SokCena sok = (SokCena) AppRun.next(akcije);
        final TextView ponuda = sok.findViewById(R.id.textview_sok_cena_ponuda);
        // The offer text arrives after the screen opens, so the test waits for any text before
        // comparing the exact string.
        assertTrue(AppRun.waitFor(() -> ponuda.getText().length() > 0));
        assertEquals("Sok od pomorandže 1 l - samo 99,99 din uz karticu lojalnosti", ponuda.getText().toString());
        assertEquals("01.06. - 30.06.", ((TextView) sok.findViewById(R.id.textview_sok_cena_datum)).getText().toString());
        AppRun.png(sok, "sok_cena");
    }

    @Test
    public void juicePriceWithMarkupAndAnEmptyDateShowsItsText() throws Exception {
        // Builds its own data tree under a fresh temp directory. The file sits at
        // data/promotions/sokcena.xml, with a <b> tag inside sadrzaj and an empty datum.
        File podaci = Files.createTempDirectory("podaci").toFile();
        File sokcena = new File(podaci, "data/promotions/sokcena.xml");
        sokcena.getParentFile().mkdirs();
        Files.write(sokcena.toPath(), "<sokcena><sadrzaj><b>Sok od jabuke 1 l</b> - samo 89,99 din</sadrzaj><datum></datum></sokcena>"
                .getBytes(StandardCharsets.UTF_8));
        // Keeps the previous value, or "stubs" if it was unset, so the finally block can restore
        // it and later tests read their usual data.
        String stari = System.getProperty("lilly.stubs.dir", "stubs");
        System.setProperty("lilly.stubs.dir", podaci.getPath());
        try {
            SokCena sok = AppRun.start(SokCena.class);
            final TextView ponuda = sok.findViewById(R.id.textview_sok_cena_ponuda);
            assertTrue(AppRun.waitFor(() -> ponuda.getText().length() > 0));
            // The expected text has no <b> and </b>, so the tags are dropped while their text is
            // kept.
            assertEquals("Sok od jabuke 1 l - samo 89,99 din", ponuda.getText().toString());
            // An empty datum element must show as an empty string.
            assertEquals("", ((TextView) sok.findViewById(R.id.textview_sok_cena_datum)).getText().toString());
        } finally {
            System.setProperty("lilly.stubs.dir", stari);
        }
    }

    @Test
    public void threeForTwoButtonShowsOnePagePerOfferWithItsLogo() throws Exception {
        ActivityAkcije akcije = akcije();
        akcije.findViewById(R.id.btnThree).performClick();
        ActivityPlatis2 platis2 = (ActivityPlatis2) AppRun.next(akcije);
        // Three offers in the feed give three pages.
        ViewPager pager = pages(platis2, 3);
        View page = pager.getChildAt(0);
        // The replaceAll removes any "Od:" or "Do:" label line, leaving the offer name, start date
        // and end date, each followed by a newline.
        assertEquals("Šampon za kosu 250 ml\n01.06.\n15.06.\n", AppRun.texts(page).replaceAll("(Od|Do):\n", ""));
        final ImageView logo = page.findViewById(R.id.trizadva_slika);
        // The logo loads separately from the texts, so it is awaited on its own.
        assertTrue(AppRun.waitFor(() -> logo.getDrawable() != null));
        AppRun.png(platis2, "platis2");
    }

    @Test
    public void weekendButtonShowsTheWeekendOffers() throws Exception {
        ActivityAkcije akcije = akcije();
        akcije.findViewById(R.id.btnWeekend).performClick();
        ActivityWeekendStocks vikend = (ActivityWeekendStocks) AppRun.next(akcije);
        ViewPager pager = pages(vikend, 2);
        String texts = AppRun.texts(vikend);
        // The full text is passed as the failure message, so a mismatch shows everything the
        // screen held.
        assertTrue(texts, texts.contains("Vikend akcije") && texts.contains("Krema za sunčanje SPF 30 - 30% popusta"));
        final ImageView logo = pager.getChildAt(0).findViewById(R.id.trizadva_slika);
        assertTrue(AppRun.waitFor(() -> logo.getDrawable() != null));
        AppRun.png(vikend, "vikend");
    }

    @Test
    public void noOfferOrAFailedFeedSaysTheOfferIsNotActive() throws Exception {
        // a feed with no "trizadva" elements, then one that is no XML at all
        for (String url : new String[]{"https://www.shop.example/xml_android/xml-vikend.php",
                "https://www.shop.example/xml_android/nema.php"}) {
            // The URL must be set on the controller's instance before setup(), because setup runs
            // onCreate and the rest of the lifecycle, which starts the load. Setting it afterwards
            // would load the default feed.
            ActivityController<ActivityPlatis2> controller = Robolectric.buildActivity(ActivityPlatis2.class);
            Field field = ActivityPlatis2.class.getDeclaredField("URL");
            field.setAccessible(true);
            field.set(controller.get(), url);
            ActivityPlatis2 screen = controller.setup().get();
            final TextView tvNo = screen.findViewById(R.id.tvNo);
            // The url is the failure message, so it tells which of the two feeds did not bring up
            // tvNo.
            assertTrue(url, AppRun.waitFor(() -> tvNo.getVisibility() == View.VISIBLE));
            assertEquals("Akcija trenutno nije aktivna", tvNo.getText().toString());
        }
    }

    @Test
    public void stripOpensPromotions() throws Exception {
        // Started directly; this test checks only the strip, not the path from Home.
        ActivityAkcije akcije = AppRun.start(ActivityAkcije.class);
        akcije.findViewById(R.id.llPromocije).performClick();
        assertEquals(ActivityPromocijeTabs.class.getName(), AppRun.nextIntent(akcije).getComponent().getClassName());
        // The hub finishes itself when it opens promotions.
        assertTrue(akcije.isFinishing());
    }

    @Test
    public void threeForTwoRowListsTheOffersWithLogos() throws Exception {
        Platis2Nosis3 screen = AppRun.start(Platis2Nosis3.class);
        HorizontalListView row = screen.findViewById(R.id.listView_3za2);
        // The row's first child is treated as the container of the item views, and the test waits
        // until it holds three.
        final ViewGroup items = (ViewGroup) row.getChildAt(0);
        assertTrue(AppRun.waitFor(() -> items.getChildCount() == 3));
        String texts = AppRun.texts(screen);
        assertTrue(texts, texts.contains("Pasta za zube 75 ml") && texts.contains("01.06. - 30.06."));
        // the logos follow the texts
        assertTrue(AppRun.waitFor(() -> {
            // Index 2 is the last of the three items awaited above. Its drawable must be a
            // BitmapDrawable with a non-null bitmap.
            ImageView slika = items.getChildAt(2).findViewById(R.id.trizadva_item_slika);
            return ((BitmapDrawable) slika.getDrawable()).getBitmap() != null;
        }));
        AppRun.png(screen, "platis2nosis3");
    }
}
