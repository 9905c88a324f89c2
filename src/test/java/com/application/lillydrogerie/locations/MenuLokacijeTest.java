/*
 * Follows the path into the locations hub from Home's llLokacije strip, then checks where the
 * hub's two entries, its help item and its own strip lead. Taps that start another screen are read
 * back with AppRun.nextIntent or AppRun.next. isFinishing shows whether the hub closed itself.
 */
package com.application.lillydrogerie.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.application.lillydrogerie.AppRun;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.activity.ActivityGradovi;
import com.application.lillydrogerie.activity.ActivityMenuLokacije;
import com.application.lillydrogerie.activity.ActivityNajblizeLokacije;
import com.application.lillydrogerie.activity.ActivityPromocijeTabs;
import com.application.lillydrogerie.activity.ActivityShopping;
import com.application.lillydrogerie.activity.Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The locations hub: reached from Home's strip, its two entries, the help overlay and the strip. */
@RunWith(RobolectricTestRunner.class)
public class MenuLokacijeTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
    }

    @Test
    public void homeStripOpensTheHubWhoseEntriesOpenTheLists() throws Exception {
        Home home = AppRun.start(Home.class);
        home.findViewById(R.id.llLokacije).performClick();
        // AppRun.next gives the activity the click started, which here is the hub.
        Activity menu = AppRun.next(home);
        assertTrue(menu instanceof ActivityMenuLokacije);
        assertTrue(AppRun.texts(menu).contains("Demo Shop lokacije"));
        AppRun.png(menu, "lokacije_menu");

        menu.findViewById(R.id.svelokacije_but).performClick();
        Intent sve = AppRun.nextIntent(menu);
        assertEquals(ActivityGradovi.class.getName(), sve.getComponent().getClassName());
        // The all-locations entry opens the city list with sender "svelokacije", the same value
        // SveLokacijeTest starts ActivityGradovi with.
        assertEquals("svelokacije", sve.getStringExtra("activitySender"));

        menu.findViewById(R.id.najblizelokacije_but).performClick();
        assertEquals(ActivityNajblizeLokacije.class.getName(), AppRun.nextIntent(menu).getComponent().getClassName());
    }

    @Test
    public void helpOverlayAndStrip() throws Exception {
        ActivityMenuLokacije menu = AppRun.start(ActivityMenuLokacije.class);
        View help = menu.findViewById(R.id.helpscreen);
        // The help item shows the helpscreen overlay.
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.lok_help));
        assertEquals(View.VISIBLE, help.getVisibility());
        // While the overlay is up, back hides it and leaves the hub running instead of finishing
        // it.
        menu.onBackPressed();
        assertEquals(View.GONE, help.getVisibility());
        assertFalse(menu.isFinishing());

        // Shopping keeps the hub open; Promocije replaces it.
        menu.findViewById(R.id.llShopping).performClick();
        assertEquals(ActivityShopping.class.getName(), AppRun.nextIntent(menu).getComponent().getClassName());
        assertFalse(menu.isFinishing());
        menu.findViewById(R.id.llPromocije).performClick();
        assertEquals(ActivityPromocijeTabs.class.getName(), AppRun.nextIntent(menu).getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }
}
