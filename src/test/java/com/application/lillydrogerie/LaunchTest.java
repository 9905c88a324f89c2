/*
 * Drives the launch path under Robolectric. The splash screen starts a service that stores a token
 * in shared preferences, then opens Home after a delay of between one and 2.1 seconds, and Home's
 * pager fills with three banner slides from the server. The other tests cover the offline dialog,
 * leaving the splash early, and Home or a slide after it is gone.
 */
package com.application.lillydrogerie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.lillydrogerie.activity.Home;
import com.application.lillydrogerie.activity.Loader;
import com.application.lillydrogerie.notifications.MySendService;
import com.application.lillydrogerie.widgets.SliderHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The launch path: Loader, the token, Home with the server's banners and the strip. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts the server from AppRun, so the screens' downloads get answers.
        AppRun.server();
    }

    @Test
    public void loaderFetchesATokenAndOpensHomeWithTheBanners() throws Exception {
        Loader loader = AppRun.start(Loader.class);

        Intent service = shadowOf(AppRun.app()).getNextStartedService();
        assertEquals(MySendService.class.getName(), service.getComponent().getClassName());
        // The service is only recorded as started, so the test runs its intent by hand to get the
        // token written.
        Robolectric.buildIntentService(MySendService.class, service).handleIntent();
        String token = AppRun.app().getSharedPreferences("token", 0).getString("token", null);
        assertNotNull(token);

        // Nothing is opened at 1000 ms, and by 2100 ms the splash has finished and started Home,
        // which brackets the splash delay.
        AppRun.advance(1000);
        assertNull(shadowOf(loader).peekNextStartedActivity());
        AppRun.advance(1100);
        assertTrue(loader.isFinishing());
        Activity home = AppRun.next(loader);
        assertTrue(home instanceof Home);

        final ViewPager pager = home.findViewById(R.id.home_viewpager);
        // The pager is filled from a download, so the test waits until its adapter exists and
        // holds three slides.
        assertTrue(AppRun.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
        final ImageView slide = pager.getChildAt(0).findViewById(R.id.MaterialSlide_ImageView_Viewholder);
        assertTrue(AppRun.waitFor(() -> slide.getDrawable() != null));
        String texts = AppRun.texts(home);
        assertTrue(texts, texts.contains("Loyalty") && texts.contains("Katalozi"));

        // With a token stored, the next start asks for none.
        shadowOf(AppRun.app()).clearStartedServices();
        AppRun.start(Loader.class);
        assertNull(shadowOf(AppRun.app()).getNextStartedService());
    }

    @Test
    public void loaderOfflineShowsTheDialogAndOkEndsTheApp() {
        AppRun.offline();
        Loader loader = AppRun.start(Loader.class);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppRun.texts(loader).contains(loader.getString(R.string.toast_no_connection)));
        // Three seconds is longer than the splash delay, so no next screen and no finish show that
        // the missing network stops the normal path.
        AppRun.advance(3000);
        assertNull(shadowOf(loader).peekNextStartedActivity());
        assertFalse(loader.isFinishing());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertTrue(loader.isFinishing());
    }

    @Test
    public void backDuringTheSplashOpensNoHome() {
        ActivityController<Loader> loader = Robolectric.buildActivity(Loader.class).setup();
        loader.get().onBackPressed();
        // Destroying the splash before its delay runs out and then passing 3000 ms checks that
        // neither the activity nor the application starts a screen afterwards.
        loader.pause().stop().destroy();
        AppRun.advance(3000);
        assertNull(AppRun.nextIntent(loader.get()));
    }

    @Test
    public void leftHomeNoLongerTurnsItsBanners() throws Exception {
        ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
        final ViewPager pager = home.get().findViewById(R.id.home_viewpager);
        assertTrue(AppRun.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
        home.pause().stop().destroy();
        // The slide index is read after destroy; an unchanged index ten seconds later shows that
        // nothing moves the pager once Home is gone.
        int slide = pager.getCurrentItem();
        AppRun.advance(10000);
        assertEquals(slide, pager.getCurrentItem());
    }

    @Test
    public void aSlideWhosePictureFailsAfterItWasSwipedAwayShowsItsError() throws Exception {
        Home home = AppRun.start(Home.class);
        // The server has no picture at this URL; the error view is kept and the fragment removed
        // at once, so the failure arrives after removal and must still show the not_active text.
        SliderHome slide = SliderHome.newInstance("http://www.shop.example/images/pocetna_slike/nema.png", "");
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, slide).commitNow();
        final View greska = slide.getView().findViewById(R.id.noData);
        home.getSupportFragmentManager().beginTransaction().remove(slide).commitNow();
        assertTrue(AppRun.waitFor(() -> greska.getVisibility() == View.VISIBLE));
        assertEquals(home.getString(R.string.not_active), ((TextView) greska.findViewById(R.id.notActive)).getText().toString());
    }
}
