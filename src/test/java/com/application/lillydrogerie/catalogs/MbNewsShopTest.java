/*
 * Drives the M&B club, news and shop screens from Home's strip with real clicks under Robolectric,
 * waiting on asynchronous loads through AppRun.waitFor and reading the next screen with
 * AppRun.next. Each test starts from a fresh Home, or from the screen under test, after setUp has
 * prepared the server. The news test opens two detail screens from the same grid and checks the
 * paging and dot indicator differ by whether an item has a gallery. The shop test fakes page loads
 * and WebView history through the shadow to check how back is handled.
 */
package com.application.lillydrogerie.catalogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.lillydrogerie.AppRun;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.activity.ActivityCatalogs;
import com.application.lillydrogerie.activity.ActivityMandB;
import com.application.lillydrogerie.activity.ActivityMbCatalogs;
import com.application.lillydrogerie.activity.ActivityMoreMB;
import com.application.lillydrogerie.activity.ActivityNews;
import com.application.lillydrogerie.activity.ActivityNewsDetails;
import com.application.lillydrogerie.activity.ActivityShopping;
import com.application.lillydrogerie.activity.Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The M&B club and its FAQ, the news and their details, and the web shop. */
@RunWith(RobolectricTestRunner.class)
public class MbNewsShopTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so each screen's remote loads have something to answer them.
        AppRun.server();
    }

    @Test
    public void mbClubOpensItsCatalogAndItsFaq() throws Exception {
        Activity home = AppRun.start(Home.class);
        home.findViewById(R.id.llMb).performClick();
        // The click only queues the start; AppRun.next turns the queued intent into the activity
        // checked below.
        Activity mb = AppRun.next(home);
        assertTrue(mb instanceof ActivityMandB);

        mb.findViewById(R.id.btnCatalog).performClick();
        // Only the intent is read here, not a started activity, so the M&B screen stays current
        // for the next click.
        assertEquals(ActivityMbCatalogs.class.getName(), AppRun.nextIntent(mb).getComponent().getClassName());

        mb.findViewById(R.id.btnMore).performClick();
        Activity faq = AppRun.next(mb);
        assertTrue(faq instanceof ActivityMoreMB);
        ExpandableListView lista = faq.findViewById(R.id.faq_listview);
        // The FAQ adapter is set only after its data arrives, so the test polls for it instead of
        // reading it at once.
        assertTrue(AppRun.waitFor(() -> lista.getExpandableListAdapter() != null));
        assertEquals("M&B Club - klub za mame i bebe", ((TextView) faq.findViewById(R.id.tvHeader1)).getText().toString());
        assertEquals(3, lista.getExpandableListAdapter().getGroupCount());
        assertTrue(AppRun.texts(faq).contains("Koje pogodnosti imam kao član?"));
        // Before any group is expanded, answers are not among the shown texts, only the questions.
        assertTrue(!AppRun.texts(faq).contains("Popust od 10%"));

        // Group 2 is the third and last of the three groups; idling lets the list lay out the
        // child row, so the answer text becomes visible.
        lista.expandGroup(2);
        AppRun.idle();
        assertTrue(AppRun.texts(faq).contains("Popust od 10% na proizvode za bebe i poseban katalog svakog meseca."));
        // The progress bar is hidden once the FAQ has loaded.
        assertEquals(View.GONE, faq.findViewById(R.id.pBar).getVisibility());
        AppRun.png(faq, "mb_faq");
    }

    /**
     * The grid shows the feed's items in two columns; an item with a gallery opens its pictures in
     * a pager with dots, one without a gallery its single picture without dots.
     */
    @Test
    public void newsGridOpensTheDetailsWithTheirPictures() throws Exception {
        Activity home = AppRun.start(Home.class);
        home.findViewById(R.id.llAktuelnosti).performClick();
        Activity vesti = AppRun.next(home);
        assertTrue(vesti instanceof ActivityNews);
        RecyclerView grid = vesti.findViewById(R.id.recyclerView);
        // Waiting for four laid-out cells, not just for the adapter, makes sure the rows exist
        // before getChildAt is used below.
        assertTrue(AppRun.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 4));
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        String tekstovi = AppRun.texts(vesti);
        assertTrue(tekstovi, tekstovi.contains("Nova prodavnica u Novom Sadu") && tekstovi.contains("Humanitarna akcija"));
        // Cell pictures load separately from the texts, so the first cell's drawable is awaited on
        // its own.
        ImageView slicica = grid.getChildAt(0).findViewById(R.id.ivImage);
        assertTrue(AppRun.waitFor(() -> slicica.getDrawable() != null));
        AppRun.png(vesti, "news_grid");

        // The second cell (index 1) is the gallery item: its details page through 3 pictures and
        // show the dot indicator.
        grid.getChildAt(1).findViewById(R.id.llSelect).performClick();
        Activity galerija = AppRun.next(vesti);
        assertTrue(galerija instanceof ActivityNewsDetails);
        ViewPager pager = galerija.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, galerija.findViewById(R.id.indicator).getVisibility());
        assertTrue(AppRun.texts(galerija).contains("Pogledajte kako su izgledali Dani lepote u našim prodavnicama."));
        ImageView slika = pager.getChildAt(0).findViewById(R.id.ivPager);
        assertTrue(AppRun.waitFor(() -> slika.getDrawable() != null));
        AppRun.png(galerija, "news_details_gallery");

        // Back on the same grid, the first cell has no gallery, so its pager holds one page and
        // the indicator is GONE.
        grid.getChildAt(0).findViewById(R.id.llSelect).performClick();
        Activity jedna = AppRun.next(vesti);
        ViewPager pager1 = jedna.findViewById(R.id.viewPager);
        assertEquals(1, pager1.getAdapter().getCount());
        assertEquals(View.GONE, jedna.findViewById(R.id.indicator).getVisibility());
        ImageView slika1 = pager1.getChildAt(0).findViewById(R.id.ivPager);
        assertTrue(AppRun.waitFor(() -> slika1.getDrawable() != null));

        // The header arrow closes the news screen itself.
        vesti.findViewById(R.id.ivArrow).performClick();
        assertTrue(vesti.isFinishing());
    }

    /** The shop page loads in the WebView, whose history the back key walks before leaving. */
    @Test
    public void shopShowsTheWebShopAndBackWalksItsHistory() throws Exception {
        Activity home = AppRun.start(Home.class);
        home.findViewById(R.id.llShopping).performClick();
        Activity shop = AppRun.next(home);
        assertTrue(shop instanceof ActivityShopping);
        WebView web = shop.findViewById(R.id.webView);
        // The URL is read from the WebView's shadow, since under Robolectric nothing is fetched.
        assertEquals("https://shop.drugstore.example/srpski", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Fires the client's page-start and page-finish callbacks, which is what hides the
        // progress bar.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        assertEquals(View.GONE, shop.findViewById(R.id.pb).getVisibility());

        // a link followed inside the WebView
        shadowOf(web).pushEntryToHistory("https://shop.drugstore.example/srpski");
        // With two history entries the WebView can go back, so the first back press is spent on
        // goBack instead of closing the screen.
        shadowOf(web).pushEntryToHistory("https://shop.drugstore.example/srpski/nega-lica");
        shop.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // One goBack call and an activity still running show the press went to the WebView.
        assertTrue(!shop.isFinishing());
        // No earlier page is left, so this press reaches the activity and finishes it.
        shop.onBackPressed();
        assertTrue(shop.isFinishing());
    }

    /** The strip's Shopping starts the shop from the screen itself, on each of these screens. */
    @Test
    public void stripShoppingStartsTheShopFromTheScreen() {
        // Each screen is started directly, not from Home; the screen's simple name is the failure
        // message, so a failure tells which one broke.
        for (Class<? extends Activity> ekran : new Class[]{ActivityCatalogs.class, ActivityMandB.class, ActivityNews.class}) {
            Activity activity = AppRun.start(ekran);
            activity.findViewById(R.id.llShopping).performClick();
            // Reading the activity's own shadow, not the application's, shows the shop is started
            // by the screen itself.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ekran.getSimpleName(), ActivityShopping.class.getName(), intent.getComponent().getClassName());
        }
    }
}
