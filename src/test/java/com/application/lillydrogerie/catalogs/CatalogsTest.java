/*
 * Checks the catalog screens by drawing views into bitmaps and comparing pixel colours, since each
 * page is told apart by the colour at its centre. ucitaj waits for a viewer's loader to hide and
 * returns the book, povuci sends a two-event swipe, boja reads the centre pixel, and slicne
 * compares colours channel by channel with a small tolerance.
 */
package com.application.lillydrogerie.catalogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.application.lillydrogerie.AppRun;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.activity.ActivityCatalogs;
import com.application.lillydrogerie.activity.ActivityLoyaltyCatalogs;
import com.application.lillydrogerie.activity.ActivityMagazineCatalogs;
import com.application.lillydrogerie.activity.ActivityMbCatalogs;
import com.application.lillydrogerie.activity.ActivityMonthlyCatalogs;
import com.application.lillydrogerie.activity.ActivitySeasonalCatalogs;
import com.application.lillydrogerie.activity.Home;
import com.application.lillydrogerie.activity.LillyKatalog;
import com.application.lillydrogerie.activity.NoviProizvodi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The catalog menu, the five catalog viewers and LillyKatalog, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CatalogsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
    }

    /**
     * Home's strip opens the menu, each button its viewer, and each viewer pages through its
     * catalog with swipes. A listed page that isn't a picture (one in each of these catalogs) is
     * left out and the pages after it still show.
     */
    @Test
    public void menuOpensEachViewerWhichPagesThroughItsCatalog() throws Exception {
        Activity home = AppRun.start(Home.class);
        home.findViewById(R.id.llKatalozi).performClick();
        Activity katalozi = AppRun.next(home);
        assertTrue(katalozi instanceof ActivityCatalogs);
        AppRun.png(katalozi, "catalogs_menu");

        // Parallel arrays: the i-th button, the screen it must open and, for the first four, the
        // centre colours of its pages in order; the fifth, seasonal viewer is only checked to
        // open, since its catalog answers with a message.
        int[] dugmad = {R.id.btnMonthly, R.id.btnLoyalty, R.id.btnMb, R.id.btnMagazine, R.id.btnSeasonal};
        Class<?>[] ekrani = {ActivityMonthlyCatalogs.class, ActivityLoyaltyCatalogs.class, ActivityMbCatalogs.class,
                ActivityMagazineCatalogs.class, ActivitySeasonalCatalogs.class};
        List<List<Integer>> strane = Arrays.asList(
                Arrays.asList(0xC2185B, 0x1976D2, 0xF57C00),
                Arrays.asList(0xC2185B, 0x388E3C),
                Arrays.asList(0x1976D2, 0x388E3C, 0xF57C00),
                Arrays.asList(0xC2185B, 0x388E3C));
        for (int i = 0; i < dugmad.length; i++) {
            katalozi.findViewById(dugmad[i]).performClick();
            Activity viewer = AppRun.next(katalozi);
            assertEquals(ekrani[i], viewer.getClass());
            if (i == 4) {
                break;
            }
            View knjiga = ucitaj(viewer);
            assertEquals(View.VISIBLE, knjiga.getVisibility());
            List<Integer> procitane = new ArrayList<>();
            procitane.add(boja(knjiga));
            // Up to four forward swipes; a swipe that leaves the centre colour equal to the last
            // one read means the end was reached. Example: monthly reads three colours, and the
            // third swipe changes nothing, leaving three entries.
            for (int k = 0; k < 4; k++) {
                povuci(knjiga, 0.8f, 0.2f);
                if (slicne(boja(knjiga), procitane.get(procitane.size() - 1))) {
                    break;
                }
                procitane.add(boja(knjiga));
            }
            // Matching both the count and the order shows the skipped page is absent and every
            // page after it is still reached.
            assertEquals(strane.get(i).size(), procitane.size());
            for (int k = 0; k < procitane.size(); k++) {
                assertTrue(viewer.getClass().getSimpleName() + " page " + k + ": " + Integer.toHexString(procitane.get(k)),
                        slicne(strane.get(i).get(k), procitane.get(k)));
            }
            // A backward swipe from the last page must show the second-to-last colour, which for
            // monthly is entry 1 of its three.
            povuci(knjiga, 0.2f, 0.8f);
            assertTrue(slicne(strane.get(i).get(procitane.size() - 2), boja(knjiga)));
            if (i == 0) {
                AppRun.png(viewer, "catalogs_monthly");
            }
        }
    }

    /**
     * Turned sideways, each half of the book is wider than its page's picture (300x420), so the
     * picture fills the page's height and keeps its proportions.
     */
    @Test
    @Config(qualifiers = "+land")
    public void aTallPageKeepsItsProportionsInTheBook() throws Exception {
        // In landscape the middle row is scanned for pixels near 0xC2185B to get the picture's
        // left edge and width, then the middle column of that span for its height; width over
        // height must be within 0.05 of 300/420, about 0.714.
        View knjiga = ucitaj(AppRun.start(ActivityMagazineCatalogs.class));
        Bitmap b = Bitmap.createBitmap(knjiga.getWidth(), knjiga.getHeight(), Bitmap.Config.ARGB_8888);
        knjiga.draw(new Canvas(b));
        int levo = -1, sirina = 0, visina = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            if (slicne(0xC2185B, b.getPixel(x, b.getHeight() / 2) & 0xFFFFFF)) {
                levo = levo < 0 ? x : levo;
                sirina++;
            }
        }
        for (int y = 0; y < b.getHeight(); y++) {
            // levo + sirina / 2 is the horizontal centre of the matched span.
            if (slicne(0xC2185B, b.getPixel(levo + sirina / 2, y) & 0xFFFFFF)) {
                visina++;
            }
        }
        assertEquals(300f / 420, sirina * 1f / visina, 0.05f);
    }

    /** A catalog answering "opis" shows that message in place of the pages. */
    @Test
    public void catalogWithOpisShowsTheMessage() throws Exception {
        Activity viewer = AppRun.start(ActivitySeasonalCatalogs.class);
        View knjiga = ucitaj(viewer);

        // The book is hidden and tvNo carries the server's opis text word for word.
        assertEquals(View.GONE, knjiga.getVisibility());
        TextView tvNo = viewer.findViewById(R.id.tvNo);
        assertEquals(View.VISIBLE, tvNo.getVisibility());
        assertEquals("Sezonski katalog stiže uskoro. Pratite nas!", tvNo.getText().toString());
    }

    /** Offline, a viewer says so and keeps its loader; the product list offers the settings. */
    @Test
    public void offlineScreensSayThereIsNoConnection() throws Exception {
        AppRun.offline();
        Activity viewer = AppRun.start(ActivityMonthlyCatalogs.class);
        // Idling lets the network check post its toast before the toast is read.
        AppRun.idle();
        assertEquals(viewer.getString(R.string.toast_no_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.llLoader).getVisibility());

        Activity proizvodi = AppRun.start(NoviProizvodi.class);
        assertTrue(AppRun.texts(proizvodi).contains("Za upotrebu aplikacije, morate imati aktivnu internet konekciju!"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, AppRun.nextIntent(proizvodi).getAction());
    }

    /** LillyKatalog asks for storage, then its download leaves the book empty. */
    @Test
    public void lillyKatalogAsksForStorageAndShowsAnEmptyBook() throws Exception {
        LillyKatalog katalog = AppRun.start(LillyKatalog.class);
        // The screen requests the permission on start; the test then grants it and delivers the
        // result itself with request code 1.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(katalog).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        katalog.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        AppRun.advance(200);
        View knjiga = katalog.findViewById(R.id.pdfViewMagazin);
        // A centre pixel near white means the book drew no page.
        assertTrue(slicne(0xFFFFFF, boja(knjiga)));
    }

    /** Waits for the viewer's loader to go; returns its book. */
    private static View ucitaj(Activity viewer) throws InterruptedException {
        View loader = viewer.findViewById(R.id.llLoader);
        // waitFor advances the clock along with real time so the download can finish; the extra
        // idle flushes leftover main-looper work before the book is drawn.
        assertTrue(AppRun.waitFor(() -> loader.getVisibility() == View.GONE));
        AppRun.idle();
        return viewer.findViewById(R.id.curlViewpager);
    }

    /** The colour in the middle of what the view draws. */
    static int boja(View v) {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // Masking with 0xFFFFFF drops the alpha byte, so results compare with plain RGB constants.
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2) & 0xFFFFFF;
    }

    /** A horizontal swipe across the view, from and to fractions of its width. */
    static void povuci(View v, float od, float doX) {
        long t = SystemClock.uptimeMillis();
        // Down and up are sent at mid-height 100 ms apart with no moves between; 0.8 to 0.2 of the
        // width drags leftwards, and 0.2 to 0.8 goes back.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, od * v.getWidth(), v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, doX * v.getWidth(), v.getHeight() / 2f, 0));
    }

    /** Equal up to the pages' 16-bit colour. */
    static boolean slicne(int a, int b) {
        // Shifts 0, 8 and 16 pick the blue, green and red bytes, and each may differ by at most 8:
        // 0xC2185B and 0xC01A58 differ by 2, 2 and 3 and count as equal, while a difference of 9
        // in any one channel does not.
        for (int s = 0; s < 24; s += 8) {
            if (Math.abs(((a >> s) & 0xFF) - ((b >> s) & 0xFF)) > 8) {
                return false;
            }
        }
        return true;
    }
}
